package hani.momanii.supernova_emoji_library.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Stand-in for the emoji library's panel (the library is published only on a registry this
 * project does not reach). The emoji button opens and closes a grid of emoji at the bottom of the
 * root view; a chosen emoji replaces the field's selection, or goes in at its cursor. The root
 * view's visible height tells the listeners when the soft keyboard opens or closes.
 */
public class a_2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A fixed set of 24 emoji on one page; the library's categories and recent emoji are not
     * rebuilt.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE09", "\uD83D\uDE0E", "\uD83E\uDD14", "\uD83D\uDE22", "\uD83D\uDE2D",
            "\uD83D\uDE21", "\uD83D\uDE2E", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\u2764", "\uD83D\uDC94", "\uD83C\uDF89", "\uD83C\uDF82",
            "\uD83C\uDF39", "\u2600", "\u2B50", "\uD83D\uDD25"};

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow panel;
    private boolean useSystemDefault;
    private g keyboardListener;
    private h keyboardStateListener;
    private boolean keyboardShown;

    public a_2(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Makes the emoji button open and close the panel.
     */
    public void a() {
        emojiButton.setOnClickListener(this);
    }

    /**
     * Whether to draw emoji in the system's font; this panel has no other font, so it always does.
     */
    public void a(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    public void a(g listener) {
        keyboardListener = listener;
    }

    public void a(h listener) {
        keyboardStateListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
            return;
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 0, 0, 0);
                return cell;
            }
        });
        grid.setOnItemClickListener(this);
        // The panel is a fixed 220 dp tall instead of the soft keyboard's height as in the
        // library, and the keyboard is not hidden first.
        panel = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (220 * context.getResources().getDisplayMetrics().density));
        panel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), EMOJI[position]);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        boolean shown = covered > 100 * context.getResources().getDisplayMetrics().density;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (keyboardListener != null) {
            if (shown) {
                keyboardListener.a();
            } else {
                keyboardListener.b();
            }
        }
        if (keyboardStateListener != null) {
            keyboardStateListener.a(shown);
        }
    }
}
