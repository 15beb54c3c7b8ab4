/*
 * Supplies the single free-text answer row of an essay question, as a BaseAdapter subclass that
 * inflates its own row layout. Binding wires up the answer EditText. A focus change either hides
 * the soft keyboard or scrolls the outer list to its end. Each text change refreshes the list
 * layout and the text under the field, then passes the whole text to the AnswerListener set
 * through setAnswerListener.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAdapter;

import java.util.List;

public class EssayAdapter extends BaseAdapter {
    private Context context;

    /**
     * Outer list that is scrolled when the field gains focus; when it is null, gaining focus skips
     * the scroll.
     */
    private RecyclerView recyclerView;
    private AnswerListener mAnswerListener;


    EssayAdapter(Context context, List data, RecyclerView recyclerView) {
        super(context, data);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.nps_view_rv_nps_essay_hm;
    }

    @Override
    protected void bindData(BaseViewHolder holder, Object itemObject) {
        final View viewById = holder.getView(R.id.et_answer);

        // Both views must be of the expected types, or the row is left with no hint and no
        // listeners.
        if (!(holder.getView(R.id.npsEditTextBottomText) instanceof TextView)) {
            return;
        }

        TextView npsEditTextBottomText = (TextView) holder.getView(R.id.npsEditTextBottomText);

        if (!(viewById instanceof EditText)) {
            return;
        }

        final EditText et = (EditText) viewById;

        et.setHint(R.string.nps_essay_ans_hint);

        // Losing focus hides the keyboard for this field's window; gaining it jumps the list to
        // the last item of whatever adapter the list currently holds.
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (!(service instanceof InputMethodManager)) {
                    return;
                }

                InputMethodManager imm = (InputMethodManager) service;

                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });

        // Rows are rebound onto reused views, so the previous bind's watcher is kept in the
        // EditText's tag and removed here; without this each rebind would add another watcher and
        // report every edit several times.
        Object oldWatcher = et.getTag(R.id.et_answer);
        if (oldWatcher instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // do nothing
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                QuestionAdapter.updateListLayout(recyclerView);
                QuestionAdapter.updateBottomText(context, npsEditTextBottomText, et);
                // setAnswerListener must have been called before the user types.
                mAnswerListener.onAnswerChanged(editable.toString());
            }
        };
        et.addTextChangedListener(watcher);
        et.setTag(R.id.et_answer, watcher);
    }

    void setAnswerListener(AnswerListener answerListener) {
        mAnswerListener = answerListener;
    }

    public interface AnswerListener {
        void onAnswerChanged(String answer);
    }
}
