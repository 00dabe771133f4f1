/*
 * Shows entries of a fixed width (spanLength characters each, 4 by default) and keeps them in a
 * separate Editable, plainText. Every edit changes plainText first, then clears the visible text
 * and refills it from a copy. The input connection handed to the keyboard drops committed text and
 * sent key events, except that releasing the delete key calls delete(). Content therefore changes
 * only through insert, appendSpan, delete and deleteNoChangeCallBack. A delete made away from the
 * end switches to STATE_DELETE, hides the soft keyboard and raises pendingEdits; each later insert
 * lowers it and, at zero, restores STATE_EDIT with the cursor at the end.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

@SuppressLint("AppCompatCustomView")
public class BJCAAnySignCustomizedEditText extends EditText {

    /**
     * Source of the content; the visible Editable is rebuilt from a fresh copy of it after each
     * edit, so the two never share one object.
     */
    private Editable plainText = Editable.Factory.getInstance().newEditable("");
    private int wordsPerLine = 9;
    private int insertIndex;
    private EditState editState = EditState.STATE_EDIT;
    /**
     * Entries held: +1 per appendSpan, +length/spanLength per insert, -1 per successful delete or
     * deleteNoChangeCallBack.
     */
    private int wordCount = 0;
    /**
     * Characters per entry; cursor rounding and deletion both move in steps of this size.
     */
    private int spanLength = 4;
    /**
     * Deletes made before the end that no insert has balanced yet.
     */
    private int pendingEdits = 0;
    private MyTextChangeListener textChangeListener;
    public int allNum = 0;//输入密码的总个数
    private InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public enum EditState {
        STATE_EDIT, STATE_DELETE
    }

    /**
     * Inflation path: it only sets top gravity and turns off the full-screen keyboard; the
     * long-press, selection and action-mode settings of the other constructor are not applied
     * here.
     */
    public BJCAAnySignCustomizedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP);
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

    }

    public BJCAAnySignCustomizedEditText(Context context) {
        super(context);
        setGravity(Gravity.TOP);
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        setLongClickable(false);
        setTextIsSelectable(false);
        setFocusable(true);
        setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));
    }

    /**
     * Wraps the framework connection; returning true reports each sent key and committed text as
     * handled without passing it on to the field.
     */
    final class KeyInterceptConnection extends InputConnectionWrapper {

        public KeyInterceptConnection(InputConnection target, boolean mutable) {
            super(target, false);
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
                return true;
            }
            // Delete acts once per press, on release; its down event falls through to the final
            // return and is swallowed like every other key.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    BJCAAnySignCustomizedEditText.this.delete();
                    return true;
                }
            }
            return true;
        }

        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            return true;
        }
    }

    /**
     * Zero and negative values are ignored and the previous count (9 by default) stays.
     */
    public void setWordsInSingleLine(final int i) {
        if (i > 0) {
            wordsPerLine = i;
        }
    }


    public void setEditState(EditState editState) {
        this.editState = editState;
    }

    public EditState getEditState() {
        return editState;
    }

    public Editable getEditableWithoutLineBreak() {
        return plainText;
    }

    private Editable copyPlainText() {
        return Editable.Factory.getInstance().newEditable(plainText);
    }

    private static boolean isCompositionActive() {
        return false;
    }

    private static boolean isBatchEdit() {
        return false;
    }

    private static boolean isAutoCorrectEnabled() {
        return false;
    }

    private static boolean isPasteAllowed() {
        return false;
    }

    private static boolean isLongPressEnabled() {
        return false;
    }

    private static boolean isCursorLocked() {
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // Wrapping here makes KeyInterceptConnection the route for keyboard input to this field.
        return new KeyInterceptConnection(super.onCreateInputConnection(outAttrs), false);
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        // Every context-menu action, such as cut, copy or paste, is reported handled without being
        // run.
        return true;
    }

    /**
     * Moves a cursor inside an entry onto the entry boundary after it. With spanLength 4,
     * 7 becomes 8 and 8 stays 8; 5 also becomes 8.
     */
    public int getSelectionStartWithoutLineBreak() {
        int raw = this.getSelectionStart();
        return raw % spanLength == 0 ? raw : raw + (spanLength - raw % spanLength);
    }

    /**
     * index is a position in plainText and should fall on an entry boundary; inserting 8
     * characters adds 8 / 4 = 2 to wordCount.
     */
    public Editable insert(final int index, final CharSequence sequence) {
        wordCount += sequence.length() / spanLength;

        getEditableWithoutLineBreak().insert(index, sequence);
        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(copyPlainText());

        // Each insert pays back one pending delete. After one mid-text delete (pendingEdits 1),
        // the next insert brings the count to 0, returns to STATE_EDIT and moves the cursor to the
        // end. With more deletes pending, the cursor stays right after the inserted text.
        if (--pendingEdits == 0) {
            editState = EditState.STATE_EDIT;
            setSelection(length());
        } else {
            setSelection(index + sequence.length());
        }
        onMyTextChange();
        return getEditableText();
    }

    /**
     * Adds one entry at the end and sets STATE_EDIT, without touching pendingEdits or the cursor.
     */
    public Editable appendSpan(final CharSequence span) {
        wordCount++;
        editState = EditState.STATE_EDIT;

        getEditableWithoutLineBreak().append(span);
        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(copyPlainText());
        onMyTextChange();
        return getEditableText();
    }

    public boolean delete() {
        // The cursor is rounded up to an entry boundary, so a cursor at 6 becomes 8 and characters
        // 4..8 go: the whole entry it sits in. A cursor at 0 gives -4, so nothing is removed and
        // false is returned.
        final int rawCursor = getSelectionStartWithoutLineBreak();
        if (rawCursor - spanLength < 0) {
            return false;
        } else {
            wordCount--;
        }

        // Only deletes before the end start an edit cycle: the keyboard is hidden once, on
        // entering STATE_DELETE, and each such delete is counted for insert to balance.
        if (rawCursor != length()) {
            if (editState == EditState.STATE_EDIT) {
                this.editState = EditState.STATE_DELETE;
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ++pendingEdits;
        }

        getEditableWithoutLineBreak().delete(rawCursor - spanLength, rawCursor);

        Editable editable = copyPlainText();
        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(editable);
        // Puts the cursor where the removed entry began, which is the index a following insert
        // would use.
        setSelection(rawCursor - spanLength);


        onMyTextChange();
        return true;
    }

    public int getCurrentWordsNum() {
        return wordCount;
    }

    /**
     * 设置 输入 字符的总数
     *
     * @param num
     */
    public void setAllNum(int num) {
        this.allNum = num;
    }

    /**
     * 获取最终要显示的多少行
     *
     * @return int
     */
    public int getHang() {
        // Rows needed for allNum entries, rounded up: 20 entries at 9 per row give 2 remainder 2,
        // so 3; 18 give exactly 2. Fewer than 9 entries give 0, because hang == 0 takes the empty
        // branch.
        int hang = allNum / wordsPerLine;
        if (allNum % wordsPerLine == 0 || hang == 0) {

        } else {
            hang = hang + 1;
        }
        return hang;
    }

    /**
     * 设置密码输入回显区的变化监听
     *
     * @param textChangeListener
     */
    public void setMyTextChangeListener(MyTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public MyTextChangeListener getMyTextChangeListener() {
        return textChangeListener;
    }

    /**
     * 输入密码的输入框的显示字符变化调用输入密码的输入框的变化监听
     */
    public void onMyTextChange() {
        if (textChangeListener != null) {
            textChangeListener.onMyTextChange();
        }
    }

    /**
     * Same steps and counters as delete, but the MyTextChangeListener is not told of the change.
     */
    public boolean deleteNoChangeCallBack() {
        final int rawCursor = getSelectionStartWithoutLineBreak();
        if (rawCursor - spanLength < 0) {
            return false;
        } else {
            wordCount--;
        }

        if (rawCursor != length()) {
            if (editState == EditState.STATE_EDIT) {
                this.editState = EditState.STATE_DELETE;
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ++pendingEdits;
        }

        getEditableWithoutLineBreak().delete(rawCursor - spanLength, rawCursor);

        Editable editable = copyPlainText();
        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(editable);

        setSelection(rawCursor - spanLength);
        return true;
    }
}
