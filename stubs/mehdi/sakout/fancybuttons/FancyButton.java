// Stand-in for fancybuttons, which no registry serves.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button whose icon glyph, once set, stands before its text (as text: no icon font ships here). */
public class FancyButton extends Button {
    private String icon = "";
    private CharSequence label;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void setText(String text) {
        label = text;
        super.setText(icon + label);
    }

    public void setIconResource(String icon) {
        this.icon = icon + " ";
        super.setText(this.icon + label);
    }
}
