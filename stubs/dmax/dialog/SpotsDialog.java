// Stand-in for spots-dialog, served only without this Builder.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A busy dialog: an indeterminate progress indicator beside a message. */
public final class SpotsDialog {

    public static class Builder {
        private Context context;
        private int messageId;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The library draws a row of animated spots, while this builds a plain spinning
         * ProgressBar beside the message.
         */
        public AlertDialog build() {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(48, 48, 48, 48);
            row.addView(new ProgressBar(context));
            TextView message = new TextView(context);
            message.setText(messageId);
            message.setPadding(48, 24, 0, 0);
            row.addView(message);
            return new AlertDialog.Builder(context).setView(row).setCancelable(cancelable).create();
        }
    }
}
