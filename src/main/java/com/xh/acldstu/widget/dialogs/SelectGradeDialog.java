/*
 * Shows a dialog with two three-column grids, grades and the textbooks of the chosen grade, taken
 * from a map passed by the caller and preselected from rows saved earlier for the same subject.
 * initViews builds both adapters over the shared gradeBeans and jiaoCaiBeans lists, and initData
 * fills those lists in place, so the adapters see changes after notifyDataSetChanged. Tapping a
 * grade swaps the textbook list. Confirm saves the chosen pair on a background thread, replacing
 * the subject's old rows, and reports ids and names to the listener.
 */
package com.xh.acldstu.widget.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseAlertDialog;
import com.xh.acldstu.bean.SelectItemBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.SelectItemBeanDao;
import com.xh.acldstu.module.deeplearning.adapter.GradeSelectAdapter;
import com.xh.acldstu.utils.ThreadExecutorUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectGradeDialog extends BaseAlertDialog {


    private GradeSelectAdapter gradeAdapter;
    private GradeSelectAdapter jiaocaiAdapter;
    /**
     * Both lists are handed to the adapters once in initViews and afterwards only cleared and
     * refilled, never replaced, so the adapters keep pointing at the current data.
     */
    private List<SelectItemBean> gradeBeans = new ArrayList<>();
    private List<SelectItemBean> jiaoCaiBeans = new ArrayList<>();
    private OnSelectGradeListener onSelectGradeListener;

    @Bind(R.id.confirm)
    Button confirm;
    @Bind(R.id.cancel)
    Button cancel;
    @Bind(R.id.grade_list)
    RecyclerView rcGradeList;
    @Bind(R.id.jiaocai_list)
    RecyclerView rvJiaocaiList;

    /**
     * Keys are the grades; each maps to the textbooks offered for it. Lookups rely on
     * SelectItemBean equality, because saved beans read from the database are matched against
     * these keys.
     */
    private Map<SelectItemBean, List<SelectItemBean>> beans;
    private final int subject;

    /**
     * Adds an 18 dp gap above every cell; the same instance is added to both RecyclerViews.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            outRect.top = DensityHelper.dp2px(18);
        }
    };

    /**
     * 选择材料科目界面
     *
     * @param context  context
     * @param beans    年级及其对应的教材
     * @param subject_number    科目代码
     */
    public SelectGradeDialog(@NonNull Context context, Map<SelectItemBean, List<SelectItemBean>> beans, int subject_number) {
        super(context);
        this.beans = beans;
        this.subject = subject_number;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_select_grade;
    }

    /**
     * description: 加载默认数据或历史选择
     * 1:无历史选择时默认选中第一项
     * 2:已选择，则默认显示选择项
     */
    @Override
    protected void initData() {
        // Expects initViews to have run first, because the adapters notified and given listeners
        // here are created there.
        gradeBeans.clear();
        jiaoCaiBeans.clear();
        /*
         *  0: 年级集合
         *  1: 教材集合
         */
        gradeBeans.addAll(beans.keySet());

        // Saved selections for this subject: rows with GradeOrJiaocai 0 hold the grade, rows with
        // 1 the textbook. After writeToDB there is at most one of each, so only index 0 is read.
        final List<SelectItemBean> grades = DBUtil.getSelectedItemService()
                .queryBuilder()
                .where(SelectItemBeanDao.Properties.SubjectType.eq(subject))
                .where(SelectItemBeanDao.Properties.GradeOrJiaocai.eq(0)).list();
        final List<SelectItemBean> jiaocais = DBUtil.getSelectedItemService()
                .queryBuilder()
                .where(SelectItemBeanDao.Properties.SubjectType.eq(subject))
                .where(SelectItemBeanDao.Properties.GradeOrJiaocai.eq(1)).list();
        SelectItemBean selectedGrade;
        // With a saved grade, every key's flag is set by equality with it, which also clears flags
        // left from an earlier showing. Without one, the first key in the map's iteration order is
        // chosen, so the map must hold at least one grade.
        if(grades != null && grades.size()>0) {
            selectedGrade= grades.get(0);
            for (SelectItemBean item : gradeBeans) {
                item.setSelected(item.equals(selectedGrade));
            }
        }else {
            selectedGrade = gradeBeans.get(0);
            selectedGrade.setSelected(true);
        }
        // The textbook flags set below live on the beans inside the map, so they persist when the
        // user later switches grades and back.
        List<SelectItemBean> jiaocailist = beans.get(selectedGrade);
        jiaoCaiBeans.addAll(jiaocailist);
        if(jiaocais !=null && jiaocais.size()>0){
            // If the saved textbook equals no item in this list, every textbook ends up
            // unselected. The else branch needs the list to be non-empty.
            if (jiaocailist.size() > 0){
                SelectItemBean selectJiaocai = jiaocais.get(0);
                for (SelectItemBean jiaocai : jiaocailist) {
                    jiaocai.setSelected(jiaocai.equals(selectJiaocai));
                }
            }
        }else {
            jiaocailist.get(0).setSelected(true);
        }


        gradeAdapter.notifyDataSetChanged();
        jiaocaiAdapter.notifyDataSetChanged();
        gradeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int vid = view.getId();
                switch (vid){
                    case R.id.name:
                        final SelectItemBean gradeItem = gradeBeans.get(position);
                        jiaoCaiBeans.clear();
                        // A grade with no flagged textbook gets its first one selected, so every
                        // grade needs a non-empty list. Otherwise its last choice is restored
                        // because the flags stay on the map's beans.
                        List<SelectItemBean> jiaocais = beans.get(gradeItem);
                        if(!hasSelectedItem(jiaocais)) {
                            jiaocais.get(0).setSelected(true);
                        }
                        jiaoCaiBeans.addAll(jiaocais);
                        jiaocaiAdapter.notifyDataSetChanged();
                        // Example: tapping position 2 of five grades flags only index 2 and clears
                        // the other four.
                        for (int i = 0; i < gradeBeans.size(); i++) {
                            gradeBeans.get(i).setSelected(i == position);
                        }
                        gradeAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        jiaocaiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.name:
                        // Single choice: only the tapped textbook stays flagged.
                        for (int i = 0; i < jiaoCaiBeans.size(); i++) {
                            jiaoCaiBeans.get(i).setSelected(i == position);
                        }
                        jiaocaiAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns true at the first flagged item; an empty list gives false.
     */
    private boolean hasSelectedItem(List<SelectItemBean> items){
        for (SelectItemBean item: items) {
            if (item.isSelected()){
                return true;
            }
        }
        return  false;
    }

    @Override
    protected void initViews() {
        // Tapping outside does not close the dialog. Both adapters are created over the shared
        // lists before initData fills them.
        setTouchOutSideDismiss(false);
        gradeAdapter = new GradeSelectAdapter(gradeBeans);
        jiaocaiAdapter = new GradeSelectAdapter(jiaoCaiBeans);
        rcGradeList.addItemDecoration(decoration);
        rcGradeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rcGradeList.setHasFixedSize(true);
        rcGradeList.setAdapter(gradeAdapter);
        rvJiaocaiList.addItemDecoration(decoration);
        rvJiaocaiList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvJiaocaiList.setHasFixedSize(true);
        rvJiaocaiList.setAdapter(jiaocaiAdapter);
    }

    @Override
    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                /**
                 * 默认选择第一个
                 */
                SelectItemBean gradeItem = gradeAdapter.getSlectedItem();
                SelectItemBean jiaocaiItem = jiaocaiAdapter.getSlectedItem();
                writeToDB(gradeItem, jiaocaiItem);
                if (onSelectGradeListener != null) {
                    onSelectGradeListener.onSelectGradeListener(gradeItem.getId(), jiaocaiItem.getId(), gradeItem.getName(), jiaocaiItem.getName());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * desctription: 在后台线程中保存所选年级和教材，
     * 先删除该科目的旧记录再写入
     */
    private void writeToDB(final SelectItemBean gradeItem, final SelectItemBean jiaoCai) {
        // Runs off the main thread. It first deletes every saved row for this subject, then
        // inserts the grade and the textbook, so the subject ends with at most these two rows.
        // Clearing each key before insert makes the bean go in as a new row instead of reusing its
        // old key.
        ThreadExecutorUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DBUtil.getSelectedItemService()
                        .queryBuilder()
                        .where(SelectItemBeanDao.Properties.SubjectType.eq(subject))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                if (gradeItem != null) {
                    gradeItem.setKey(null);
                    DBUtil.getSelectedItemService().insert(gradeItem);
                }
                if (jiaoCai != null) {
                    jiaoCai.setKey(null);
                    DBUtil.getSelectedItemService().insert(jiaoCai);
                }
                XHLog.e("writeToDB", "write to selectedItems db success ");
            }
        });
    }

    public void setOnSelectGradeListener(OnSelectGradeListener onSelectGradeListener) {
        this.onSelectGradeListener = onSelectGradeListener;
    }

    /**
     * Receives the confirmed grade and textbook ids together with their display names.
     */
    public interface OnSelectGradeListener {
        void onSelectGradeListener(int grade, int jiaocai, String gradeStr, String jiaocaiStr);
    }
}
