// Stand-in for com.muddzdev.styleabletoastlibrary, which no registry here serves: shows a real
// Toast of the text, in the text colour, on the background colour, with the icon at its start.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private final TextView view;

        public Builder(Context context) {
            this.context = context;
            this.view = new TextView(context);
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding);
        }

        public Builder text(String text) {
            view.setText(text);
            return this;
        }

        public Builder textColor(int color) {
            view.setTextColor(color);
            return this;
        }

        public Builder backgroundColor(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public Builder iconStart(int drawableId) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
            return this;
        }

        public void show() {
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
