package com.sollelor.moonlighthdwallpapers;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behaviour comes from the support library.
 */
public class MoonlightGenericFileProvider extends FileProvider {

}

//FileProvider is a special subclass of ContentProvider that facilitates secure sharing of files associated with an app by creating a content:// Uri for a file instead of a file:/// Uri.
