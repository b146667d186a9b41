/*
 * Feeds error-book questions into the shared work pager. Each question's resource JSON is
 * converted to a ResourceBean for the parent's pages. The raw question list is kept as well, so
 * callers can look up a question by pager position.
 */
package com.xh.acldstu.module.errorbook.adapter;

import androidx.fragment.app.FragmentManager;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseErrorBookPagerAdapter extends BaseWorkPagerAdapter {
    /**
     * Raw list as passed in; getItemBeanByPos indexes this list, not the converted mBeen.
     */
    private List<ErrorBookQuestion>   errorBookQuestions;


  private   BaseErrorBookPagerAdapter(FragmentManager fm, List<ResourceBean> beens) {
        super(fm, beens);
    }

    /**
     * 错题数据先转换为ResourceBean再交给父类使用
     */
    public BaseErrorBookPagerAdapter(List<ErrorBookQuestion> errorBookQuestions, FragmentManager fm) {
        // The parent is built with no data, then mBeen is overwritten with the converted list, so
        // the conversion runs only after super's constructor has finished.
        this(fm, null);
        this.errorBookQuestions = errorBookQuestions;
        this.mBeen = transformDataToResource(errorBookQuestions);
    }

    private List<ResourceBean> transformDataToResource(List<ErrorBookQuestion> questions) {
        // Null or empty input yields null rather than an empty list.
        if (Utils.isListEmpty(questions)) return null;
        List<ResourceBean> resourceBeans = new ArrayList<>();
        for (ErrorBookQuestion question : questions) {
            String jsonStr = question.getResourceJson();
            ResourceBean resourceBean = ErrorBookDataUtils.INSTANCE.transformJsonToResouce(jsonStr);
            // Questions whose JSON does not convert are dropped from the page list.
            if (resourceBean == null) continue;
            resourceBeans.add(resourceBean);
        }
        return resourceBeans;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 根据当前加载的position，获取对应数据
     */
    public ErrorBookQuestion getItemBeanByPos(int pos) {
        if (errorBookQuestions != null) {
            if (pos >= 0 && pos < errorBookQuestions.size()) {
                return errorBookQuestions.get(pos);
            }
        }
        return null;
    }
}
