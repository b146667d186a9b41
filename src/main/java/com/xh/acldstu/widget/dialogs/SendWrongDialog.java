/*
 * Lets a student report what is wrong with one question. Error reasons read from the local
 * database are shown as selectable tags, up to three at once. On submit, the chosen reason ids are
 * sent with the question id through CommonModel.reportError. onCreate binds the views with
 * ButterKnife, builds the tag adapter over wrongReasonTypeList and then fills that list in place.
 * Any dismissal is routed through back(), and both outcomes of the request close the dialog before
 * telling the user the result.
 */
package com.xh.acldstu.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.bean.WrongReasonType;
import com.pribelio.component.base.dialogs.TipDialog;
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter;
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendWrongDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    private AbstractTagAdapter<WrongReasonType> adapter;

    /**
     * The tag adapter is built over this same instance, so initData refills it in place instead of
     * assigning a new list.
     */
    private List<WrongReasonType> wrongReasonTypeList = new ArrayList<>();

    private String questionId;

    public SendWrongDialog(String questionId, Context context) {
        super(context, R.style.type_dialog);
        AppMethodBeat.i(6605);
        this.questionId = questionId;
        AppMethodBeat.o(6605);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(6607);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_wrong);

        // Needs the content view set first, since the binder looks up tagFlowLayout, submit and
        // back inside it.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppMethodBeat.i(6586);
                back();
                AppMethodBeat.o(6586);
            }
        });

        tagFlowLayout.setMaxSelectCount(3);
        tagFlowLayout.setAdapter(adapter = new AbstractTagAdapter<WrongReasonType>(wrongReasonTypeList) {

            @Override public View getView(FlowLayout parent, int position, WrongReasonType wrongReasonType) {
                AppMethodBeat.i(6596);
                TextView tv =
                        (TextView) LayoutInflater.from(SendWrongDialog.this.getContext()).inflate(R.layout.item_select_dialog_tag, parent, false);
                tv.setText(wrongReasonType.getName());

                AppMethodBeat.o(6596);
                return tv;
            }
        });
        // Runs after the adapter is assigned, because initData calls notifyDataChanged on it.
        initData();
        AppMethodBeat.o(6607);
    }

    private void initData() {
        AppMethodBeat.i(6610);
        // A null query result would make addAll throw NullPointerException.
        List<WrongReasonType> MList = DBUtil.getWrongReasonTypeFunction().queryAll();

        wrongReasonTypeList.clear();
        wrongReasonTypeList.addAll(MList);
        adapter.notifyDataChanged();

        AppMethodBeat.o(6610);
    }


    /**
     * 提交上报错误选项
     */
    @OnClick(R.id.submit)
    public void submit() {
        AppMethodBeat.i(6616);
        //取出勾选的错误原因
        Set<Integer> se = tagFlowLayout == null ? null : tagFlowLayout.getSelectedList();
        //错误原因id容器
        Set<Long> s = new HashSet<>();
        if (null != wrongReasonTypeList) {
            int size = wrongReasonTypeList.size();
            if (size > 0 && se != null && se.size() > 0) {
                for (Integer i : se) {
                    if (i < size) {
                        Long id = wrongReasonTypeList.get(i).getId();
                        s.add(id);
                    }

                }
            }
        }
        CommonModel.reportError(questionId, s, null, new RequestCallback<String>() {
            @Override protected void onSuccess(String response) {
                AppMethodBeat.i(6598);
                SendWrongDialog.this.dismiss();
                // Shows the server's reply text, or "提交成功" when the reply is empty or null.
                ToastHelper.showLong(TextUtils.isEmpty(response) ? "提交成功" : response);
                AppMethodBeat.o(6598);
            }

            @Override protected void onFail(String[] infos) {
                AppMethodBeat.i(6602);
                // Dismisses first, then hands the error info to TipDialog with the owner activity
                // and shows whatever message it returns as a long toast.
                SendWrongDialog.this.dismiss();
                TipDialog.show(SendWrongDialog.this.getOwnerActivity(), infos, new TipDialog.MessageCallback() {
                    @Override public void showMessage(String message) {
                        AppMethodBeat.i(6595);
                        ToastHelper.showLong(message);
                        AppMethodBeat.o(6595);
                    }
                });
                AppMethodBeat.o(6602);
            }
        });
        AppMethodBeat.o(6616);
    }

    @OnClick(R.id.back)
    public void back() {
        AppMethodBeat.i(6619);
        dismiss();
        AppMethodBeat.o(6619);
    }

    @Override
    public void onClick(View view) {

    }
}
