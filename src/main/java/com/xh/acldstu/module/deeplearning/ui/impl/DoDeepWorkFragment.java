/*
 * Shows one question inside a question view, with a number, a title and a draft button, and hands
 * data loading, timing and saving to its presenter. The arguments built by newInstance reach the
 * presenter in getBundleData. After that, initView asks the presenter to load, and the setters
 * here fill in the number, title, draft visibility and question. The question view's tag works as
 * a load flag: it is null until setData succeeds and goes back to null on any error. onSaveData
 * passes the question to the presenter only while that flag is set. Resuming starts the
 * presenter's timer and attaches the host activity's drawing layer, and pausing saves.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.presenter.impl.DoDeepWorkFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDoDeepWorkFragmentView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;

import org.jetbrains.annotations.Nullable;

public class DoDeepWorkFragment extends BaseFragment<IDoDeepWorkFragmentView, DoDeepWorkFragmentPresenter>
        implements IDoDeepWorkFragmentView {

    /**
     * These are the argument keys written by newInstance, and the whole bundle is passed to the
     * presenter's initData.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.qt_content)
    QTQuestionView qtContent;
    @Bind(R.id.tv_draft)
    TextView tvDraft;

    public DoDeepWorkFragment() {
    }

    /**
     * Both ids may be null, and a null resource is stored as a null serializable, so readers of
     * KEY_RESOURCE must allow for it.
     */
    public static DoDeepWorkFragment newInstance(@Nullable String studentWorkId, @Nullable ResourceBean resource, boolean autoProofreadMatchCase) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putSerializable(KEY_RESOURCE, resource);
        bundle.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);
        DoDeepWorkFragment fragment = new DoDeepWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        if (presenter != null) {
            presenter.initData(getArguments());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Clears the load flag before loading, so a question from an earlier load is not saved
        // unless setData succeeds again.
        if (qtContent != null) {
            qtContent.setTag(null);
        }
        if (presenter != null) {
            presenter.loadData();
        }
    }

    public void hideQTQestionKeyboard() {
        if (qtContent != null) {
            qtContent.hideKeyboard();
        }
    }

    @Override
    public DoDeepWorkFragmentPresenter initPresenter() {
        return new DoDeepWorkFragmentPresenter();
    }

    @Override
    public void setNum(@NonNull String num) {
        tvNum.setText(num);
    }

    @Override
    public void setTitle(@NonNull String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDraftVisibility(int visibility) {
        tvDraft.setVisibility(visibility);
    }

    @Override
    public void setData(@NonNull QTQuestion question) {
        try {
            qtContent.setQuestion(question);
            // An empty string, not null, marks a successful load, because onSaveData only checks
            // that the tag is non-null.
            qtContent.setTag("");
        } catch (Exception e) {
            // On failure the flag is cleared so the broken question is not saved, and a dialog
            // shows the topic id and the exception message.
            qtContent.setTag(null);
            e.printStackTrace();
            new AlertDialog.Builder(getContext()).setTitle("题目出现异常")
                    .setMessage("题目ID：" + presenter.getTopicId() + "\n错误信息：" + e.getMessage())
                    .setPositiveButton("知道了", null).show();
        }
        // Listeners are attached even when setting the question failed.
        setQuestionViewListener();
    }

    private void setQuestionViewListener() {
        if (qtContent == null) {
            return;
        }
        // Play and pause both rebuild and reshow the same player rather than toggling it.
        qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                onShowListeningPlayer();
            }

            @Override
            public void pause() {
                onShowListeningPlayer();
            }
        });
        qtContent.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String imgUrl) {
                RouteManager.showQuestionImgAct(getContext(), imgUrl);
            }
        });
    }

    /**
     * 显示听力播放器
     */
    private void onShowListeningPlayer() {
        // The shared player is reset first so that state from a previous question does not carry
        // over. It is then bound to this work id, topic id and the presenter's listening url.
        AccessoryPlayer.getInstance()
                .reset() //  先重置所有数据
                .initContext(getActivity())
                .initView()
                .setParams(presenter.getStudentWorkId(), presenter.getTopicId())
                .setProgressSavable()
                .setAccessoryUrl(presenter.getListeningUrl())
                .show();

    }

    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @OnClick({R.id.tv_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_draft:
                // The draft panel belongs to the host activity, so the click does nothing when the
                // fragment is hosted elsewhere.
                if (getActivity() instanceof DoDeepWorkActivity) {
                    ((DoDeepWorkActivity) getActivity()).showDraft();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentResume() {
        if (presenter != null) {
            LogManager.Companion.getInstance()
                    .write(presenter == null ? null : presenter.getStudentWorkId(), "-------------------start------------------进入 " + presenter.getTopicInfo());
            presenter.startTime();
        }
        if (getActivity() instanceof DoDeepWorkActivity) {
            // Points the host's drawing layer at this fragment's question view, so each resumed
            // page takes over the shared layer. An exception while resetting it is handled like a
            // failed load: the flag is cleared and the dialog is shown.
            PaintsView paintsView = ((DoDeepWorkActivity) getActivity()).paintsView;
            if (paintsView != null) {
                paintsView.setQTView(qtContent);
                try {
                    paintsView.onResetDefault();
                } catch (Exception e) {
                    qtContent.setTag(null);
                    e.printStackTrace();
                    new AlertDialog.Builder(getContext()).setTitle("题目出现异常")
                            .setMessage("题目ID：" + presenter.getTopicId() + "\n错误信息：" + e.getMessage())
                            .setPositiveButton("知道了", null).show();
                }
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        onSaveData();
    }

    public void onSaveData() {
        if (presenter != null) {
            // Passes null instead of the question when the view is missing or the load flag is
            // clear.
            presenter.saveData(qtContent != null && qtContent.getTag() != null ? qtContent.getQuestion() : null);
            LogManager.Companion.getInstance().write(presenter != null ? presenter.getStudentWorkId() : null, "离开错题重做题目");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_do_deep_work;
    }
}
