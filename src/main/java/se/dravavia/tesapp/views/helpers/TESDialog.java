/*
 * Wraps a platform Dialog built from one layout and offers setters that fill its title, content
 * area, list and buttons. The title, list and button setters also make their view visible. A
 * button click runs the caller's listener first and then closes the dialog; only a primary button
 * with autoDismiss off stays open. The inner FrameDialog sends setContentView(View) into the
 * content area and reports each close from onStop to the single stored dismiss listener.
 */
package se.dravavia.tesapp.views.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import se.dravavia.tesapp.R;

/**
 * The app's dialog: a title, a content area (text, a view or a list) and up to three buttons
 * (cancel, secondary, primary). The setters chain. A DialogFragment may host it through
 * getDialog(); its own view then goes into the content area.
 */
public class TESDialog {

    /**
     * Called when the cancel button is pressed, before the dialog closes.
     */
    public interface DialogCancelListener {
        void onCancel();
    }

    /**
     * Used to resolve string resources and to create the text view for setContent.
     */
    private final Context mContext;
    private final FrameDialog mDialog;
    private final TextView mTitle;
    private final ViewGroup mContent;
    private final ListView mList;
    private final Button mPrimary;
    private final Button mSecondary;
    private final Button mCancel;
    /**
     * Read by FrameDialog.onStop when the dialog closes, so it can be set or replaced any time
     * before that.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    public TESDialog(Context context) {
        mContext = context;
        // The view lookups below rely on the layout that FrameDialog's constructor sets, so they
        // must follow its creation.
        mDialog = new FrameDialog(context);
        mTitle = mDialog.findViewById(R.id.tes_dialog_title);
        mContent = mDialog.findViewById(R.id.tes_dialog_content);
        mList = mDialog.findViewById(R.id.tes_dialog_list);
        mPrimary = mDialog.findViewById(R.id.tes_dialog_primary);
        mSecondary = mDialog.findViewById(R.id.tes_dialog_secondary);
        mCancel = mDialog.findViewById(R.id.tes_dialog_cancel);
        // The cancel button gets a default text here; only the cancel setters make it visible and
        // give it a click handler.
        mCancel.setText(R.string.cancel);
    }

    public TESDialog setTitle(@StringRes int title) {
        return setTitle(mContext.getString(title));
    }

    public TESDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public TESDialog setContent(@StringRes int text) {
        return setContent(mContext.getString(text));
    }

    /**
     * args fill the resource's format placeholders, as in Context.getString.
     */
    public TESDialog setContent(@StringRes int text, Object... args) {
        return setContent(mContext.getString(text, args));
    }

    public TESDialog setContent(String text) {
        // The text view carries the id tes_dialog_text, so it can be looked up inside the content
        // area.
        TextView view = new TextView(mContext);
        view.setId(R.id.tes_dialog_text);
        view.setText(text);
        return setContent(view);
    }

    public TESDialog setContent(View view) {
        // The content area holds one view at a time: any earlier text or view is removed before
        // the new one is added.
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    /**
     * Gives direct access to the content area, for callers that need more than setContent's single
     * view.
     */
    public ViewGroup getContentViewGroup() {
        return mContent;
    }

    /**
     * The list is a separate view from the content area, so a dialog can show text and a list
     * together.
     */
    public TESDialog setList(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(listener);
        mList.setVisibility(View.VISIBLE);
        return this;
    }

    public TESDialog setPrimaryButton(@StringRes int text, View.OnClickListener listener) {
        return setPrimaryButton(text, listener, true);
    }

    /**
     * With autoDismiss false the dialog stays open after the click; the listener closes it.
     */
    public TESDialog setPrimaryButton(@StringRes int text, View.OnClickListener listener, boolean autoDismiss) {
        // The listener always runs first; with autoDismiss true the dialog then closes, so the
        // listener need not dismiss it itself.
        setButton(mPrimary, text, v -> {
            listener.onClick(v);
            if (autoDismiss) dismiss();
        });
        return this;
    }

    public TESDialog setSecondaryButton(@StringRes int text, View.OnClickListener listener) {
        // The secondary button always closes the dialog after its listener; the listener is called
        // without a null check, so it must not be null.
        setButton(mSecondary, text, v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    /**
     * Shows the button with no listener, so a press only closes the dialog.
     */
    public TESDialog setCancelButton(@StringRes int text) {
        mCancel.setText(text);
        return showCancelButton();
    }

    public TESDialog setCancelButton(@StringRes int text, DialogCancelListener listener) {
        mCancel.setText(text);
        return showCancelButton(listener);
    }

    public TESDialog showCancelButton() {
        return showCancelButton(null);
    }

    /**
     * Each call replaces the earlier click handler, so only the last cancel listener is called.
     */
    public TESDialog showCancelButton(DialogCancelListener listener) {
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        return this;
    }

    /**
     * Only one dismiss listener is kept; a later call replaces it.
     */
    public TESDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /**
     * Returns the FrameDialog itself, so changes made through it show up in this dialog.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void setButton(Button button, @StringRes int text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * The frame: a view set on it goes into the content area, so a DialogFragment's view keeps
     * the title and buttons. The dismiss listener is told from onStop, which every dismiss runs.
     */
    private class FrameDialog extends Dialog {

        FrameDialog(Context context) {
            super(context);
            // The platform title bar is turned off because the layout has its own title view; this
            // request has to come before the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The int overload is not overridden, so the whole dialog layout becomes the window
            // content here; only a View passed in later is redirected.
            super.setContentView(R.layout.tes_dialog);
        }

        @Override
        public void setContentView(View view) {
            // Goes to the outer TESDialog.setContent(View), replacing whatever the content area
            // held.
            setContent(view);
        }

        @Override
        protected void onStop() {
            super.onStop();
            // The listener receives this FrameDialog as its DialogInterface.
            if (mDismissListener != null) mDismissListener.onDismiss(this);
        }
    }
}
