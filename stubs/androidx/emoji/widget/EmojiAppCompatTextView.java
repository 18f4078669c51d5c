// Stand-in for androidx.emoji:emoji-appcompat's EmojiAppCompatTextView, which the registry does not serve.
// The platform's own text rendering draws the emoji here.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiAppCompatTextView extends AppCompatTextView {
    public EmojiAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
