/*
 * Binds one title row of a sheet list: the question number, the question count and total score, a
 * select mark, a collapse toggle, small-score tags for choice and judge types, and a parsing icon.
 * The constructor inflates the row and wires click handlers according to the scene. setData then
 * stores the bean and fills every view. Payload refreshes redo only the title or the parsing icon,
 * and the edit and select callbacks keep ivSelect and the bean's isSelected flag in step. Clicks
 * go out through internalCallback, sheetCallback or an EventBus TitleScoreEvent.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.score.Convert
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper.getQuestionFullNumByShow
import com.xh.acldlib.widget.SheetTitleScoreLayout
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

internal class TitleHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback,
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(
        R.layout.lib_item_sheet_title, vg, false
    ),
    sheetScene, column, internalCallback
), View.OnClickListener {

    private val ivSelect: ImageView
    private val tvTitle: TextView
    private val tvTip: TextView
    private val tvInfo: TextView
    private val ivKnot: ImageView
    private val ivMore: ImageView
    private val hvSmallScoreTag: HorizontalScrollView
    private val scoreLayout: SheetTitleScoreLayout
    private val ivParsing: ImageView

    /**
     * Set by setData. Until then the click, refresh and edit handlers that need it do nothing.
     */
    private var mBean: SheetTitleBean? = null

    init {
        //初始化view
        ivSelect = itemView.findViewById(R.id.iv_select)
        tvTitle = itemView.findViewById(R.id.tv_title)
        tvTip = itemView.findViewById(R.id.tv_tip)
        tvInfo = itemView.findViewById(R.id.tv_info)
        ivKnot = itemView.findViewById(R.id.iv_knot)
        ivMore = itemView.findViewById(R.id.iv_more)
        hvSmallScoreTag = itemView.findViewById(R.id.hv_small_score_tag)
        scoreLayout = itemView.findViewById(R.id.scoreLayout)
        ivParsing = itemView.findViewById(R.id.iv_parsing)

        // The scene is fixed per holder, so listeners are attached once here. Only edit shows
        // ivMore and listens on ivSelect, and only edit and modifyScore make tvInfo clickable.
        if (sheetScene == SheetScene.edit) {
            ivSelect.setOnClickListener(this)
            ivKnot.visibility = View.GONE
            ivMore.visibility = View.VISIBLE
            ivMore.setOnClickListener(this)
            tvInfo.setOnClickListener(this)
        } else if (sheetScene == SheetScene.modifyScore) {
            ivKnot.visibility = View.VISIBLE
            ivMore.visibility = View.GONE
            ivKnot.setOnClickListener(this)
            tvInfo.setOnClickListener(this)
        } else {
            ivKnot.visibility = View.VISIBLE
            ivMore.visibility = View.GONE
            ivKnot.setOnClickListener(this)
        }
    }

    /**
     * knotState true means the row is collapsed. It sets the knot icon's selected state and hides
     * the small-score tags.
     */
    fun setData(bean: SheetTitleBean, knotState: Boolean) {
        this.mBean = bean
        //收起禁选
        ivKnot.isSelected = knotState
        //标题
        initTitle()
        //信息
        val totalSore = Convert.format(bean.questionTotalScore) / 10000.0
        val doubleValue = getDoubleValue(get1PointDouble(totalSore))
        tvInfo.text = String.format(
            "%d题  共%s分", bean.validQuestionCount,
            doubleValue
        )
        //右侧
        ivSelect.isSelected = bean.isSelected
        //小分
        if (bean.systemType == SheetQuestionType.CHOICE_MULTI ||
            bean.systemType == SheetQuestionType.CHOICE_SINGLE ||
            bean.systemType == SheetQuestionType.JUDGE_RESULT
        ) {
            // Tags are bound only when expanded. A collapsed row just hides the scroll container
            // and leaves scoreLayout as it was.
            if (!knotState) {
                hvSmallScoreTag.visibility = View.VISIBLE
                scoreLayout.bindData(bean.sheetTitleScoreBeans, bean.systemType, sheetScene)
            } else {
                hvSmallScoreTag.visibility = View.GONE
            }
        } else {
            hvSmallScoreTag.visibility = View.GONE
        }

        //处理解析
        handleParsing(bean)
    }

    // 保留一位小数 四舍五入1 个点小数
    fun get1PointDouble(dl:Double): Double {
        // BigDecimal(double) keeps the exact binary value before HALF_UP rounding. So 2.25 becomes
        // 2.3, but 0.15, stored just below 0.15, becomes 0.1.
        val bd = BigDecimal(dl)
        val setScale =
            bd.setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        return setScale
    }

    // 判断小数点之后是否有值，有保存，无则舍去
    fun getDoubleValue(dl:Double):String{
        //余数
        val i = dl % 1.0
        // A zero remainder means a whole number, which is printed through Long to drop ".0": 3.0
        // gives "3", while 2.5 stays "2.5".
        val str = if (i == 0.0) {
            dl.toLong().toString()
        } else {
            dl.toString()
        }
        return str
    }

    private fun initTitle() {
        val titleIndex = mBean ?: return
        tvTitle.text = titleIndex.getQuestionFullNumByShow()
        // Drops any plain click listener before the title is rebound, so only the edit scene ends
        // up with a tap that opens number editing.
        tvTitle.setOnClickListener(null)
        if (sheetScene == SheetScene.edit) {
            tvTitle.shakeClickNoMsg {
                internalCallback.sheetCallback?.showEditNum(titleIndex)
            }
        }
    }

    /**
     * Called from setData and from the parsing payload on the same views. It therefore first hides
     * the icon and clears both listeners, so a previous bean's handlers never remain.
     */
    private fun handleParsing(bean: SheetTitleBean) {
        ViewExt.gone(ivParsing)
        ivParsing.setOnClickListener(null)
        ivParsing.setOnLongClickListener(null)
        // With parsing unsupported, the icon stays hidden and has no listeners.
        if (!internalCallback.isSupportParsing()) return
        val canEditParsing = SheetHelper.canEditParsing(sheetScene)
        val canCreate = canEditParsing && bean.canCreateParsing()
        val parsing = getParsing(bean)
        // With no parsing yet, the icon appears only when editing is allowed and the bean can
        // create one. Tapping it then asks the callback to create a parsing of the bean's allowed
        // type.
        if (parsing == null) {
            if (canCreate) {
                //创建
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_wl)
                ivParsing.setOnClickListener {
                    internalCallback.sheetCallback?.showParsingCreate(
                        it,
                        with(SheetParsingDataViewHelper) { bean.toParsing() },
                        with(SheetParsingBean) { bean.getCanCreateType() }
                    )
                }
            }
            return
        }
        // A parsing that is neither photo nor cwp leaves the icon hidden.
        if (parsing.isPhoto()) {
            ivParsing.visible()
            ivParsing.setImageResource(R.mipmap.ic_wk_jx)
            // A null photo list is replaced by an empty list, so the callbacks never receive null.
            val photoList = parsing.photoList ?: mutableListOf()
            //长按编辑
            if (canEditParsing) {
                ivParsing.setOnLongClickListener {
                    internalCallback.sheetCallback?.showEditParsingPhoto(it, photoList, parsing)
                    true
                }
            }
            //点击查看
            ivParsing.shakeClickNoMsg {
                internalCallback.sheetCallback?.playParsingPhoto(photoList, parsing, canEditParsing)
            }
        } else if (parsing.isCwp()) {
            ivParsing.setImageResource(R.mipmap.ic_wk_lz)
            ivParsing.visible()
            // The icon is shown even when getCwp() returns null. In that case both the long press
            // and the tap do nothing, and the long press still consumes the event.
            val cwp = parsing.getCwp()
            //长按编辑
            if (canEditParsing) {
                ivParsing.setOnLongClickListener {
                    if (cwp != null) {
                        internalCallback.sheetCallback?.showEditParsingCwp(it, cwp, parsing)
                    }
                    true
                }
            }
            // 点击查看
            ivParsing.shakeClickNoMsg {
                if (cwp != null) {
                    internalCallback.sheetCallback?.playParsingCwp(cwp, parsing)
                }
            }
        }
    }

    private fun getParsing(bean: SheetTitleBean): SheetParsingBean? {
        return internalCallback.getParsingByTitle(bean)
    }

    /**
     * 局部刷新
     */
    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        // Only the first payload is read. An empty list, or any other payload value, does only the
        // base refresh.
        val payload = payloads.firstOrNull() ?: return
        if ("PAYLOAD_PARSING" == payload) {
            //更新解析
            mBean?.let { handleParsing(it) }
        } else if ("PAYLOAD_CHANGE_TITLE" == payload) {
            initTitle()
        }
    }

    override fun onEditChange(edit: Boolean) {
        // Leaving edit mode clears the bean's selection, so the next entry starts with nothing
        // selected.
        if (!edit) {
            mBean?.apply {
                isSelected = false
            }
        }
        ivSelect.visibility = if (edit) View.VISIBLE else View.GONE
        ivSelect.isSelected = edit && mBean?.isSelected == true
        // ivMore shows only in the edit scene while edit mode is off. It is hidden while
        // selecting, because ivSelect takes its place.
        if (sheetScene == SheetScene.edit && !edit) {
            ivMore.visibility = View.VISIBLE
        } else {
            ivMore.visibility = View.GONE
        }
    }

    override fun onSelectChange(isSelected: Boolean) {
        ivSelect.isSelected = isSelected
        mBean?.isSelected = isSelected
    }

    override fun isSelected(): Boolean? {
        return mBean?.isSelected
    }

    override fun onClick(v: View?) {
        v ?: return
        val bean = mBean ?: return
        if (v.id == R.id.iv_select) {
            // The new state is the inverse of the view's current state. It is applied locally
            // first, then reported with the bean's titleIndex.
            val isSelected = !v.isSelected
            onSelectChange(isSelected)
            internalCallback.onTitleSelectChange(bean.titleIndex, isSelected)
        } else if (v.id == R.id.iv_knot) {
            // A selected knot means collapsed. Clicking it opens the section and clears the mark;
            // otherwise it closes the section and sets the mark.
            if (v.isSelected) {
                //展开
                internalCallback.openKnot(bean.titleIndex)
                v.isSelected = false
            } else {
                //折叠
                internalCallback.closeKnot(bean.titleIndex)
                v.isSelected = true
            }
        } else if (v.id == R.id.iv_more) {
            sheetCallback?.onTitleMoreClick(v, bean)
        } else if (v.id == R.id.tv_info) {
            // The half and error rules are attached to the event only when haveMultiByAll is true;
            // otherwise both are sent as null.
            val haveMultiByAll = mBean?.haveMultiByAll()?:false
            EventBus.getDefault().post(
                TitleScoreEvent(mBean?.allQuestionIds,
                    10000L,
                    -1L,
                    haveMultiByAll,
                    mBean?.systemType,
                    if (haveMultiByAll) mBean?.halfRules else null,
                    if (haveMultiByAll) mBean?.errorRules else null
                )
            )
        }
    }
}
