/*
 * Shows a four-page detail screen for an AI assessment of a Chinese essay, covering diagnosis,
 * correction, polishing and a template, each in its own fragment inside a ViewPager2. A caller
 * uses open, which puts the params bean into the intent and stores an optional callback in a
 * companion field. initView hands the intent to the view model and observes its result LiveData.
 * Each result rebuilds all four fragments, filling their argument bundles from nested result
 * fields under the companion keys. Tab labels and the pager stay in step through one page change
 * callback, and feedback calls are passed on to the view model.
 */
package com.pribelio.widget.question.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.JsonUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.adapter.TabAdapter
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.bean.Correct
import com.pribelio.widget.question.bean.DiagnosisData
import com.pribelio.widget.question.bean.Path
import com.pribelio.widget.question.bean.Polish
import com.pribelio.widget.question.viewmodels.AiChineseCorrectDetailViewModel

/**
 * The activity is typed by its view model and also implements IActivity, whose feedback hook is
 * delegated to that view model below.
 */
class AiChineseCorrectDetailAct : LibBaseActivity<AiChineseCorrectDetailViewModel>(),
    IActivity {
    /**
     * The regular face is used for unselected tab labels, and setSelect gives the selected tab the
     * medium face instead.
     */
    private val normalFace = FontProvider.getTypeface(FontType.SANS_REGULAR)
    private val selectFace = FontProvider.getTypeface(FontType.SANS_MEDIUM)

    override fun getLayoutResId(): Int = R.layout.ai_chinese_correct_detail_layout

    override fun getStatusBarTintResource(): Int = R.mipmap.nav_question_bank2

    /**
     * Holds the last page index passed to setSelect. It starts at -1 so the first onPageSelected,
     * normally for page 0, always styles the tabs, while later repeats of the same index are
     * skipped.
     */
    private var temp = -1

    /**
     * Copies the companion callback once, when this instance is constructed. open assigns the
     * companion field right after calling startActivity, so this normally captures the callback
     * given to that call; onDestroy compares against it by identity.
     */
    private val openedBack: ((Any) -> Unit)? = back

    override fun initView() {
        super.initView()
        // The launching intent carries the params bean under the "bean" extra, and the view model
        // later posts its result to resultLv.
        mViewModel.init(intent)
        findViewById<ImageView>(R.id.iv_back).shakeClickNoMsg {
            onBackPressed()
        }
        // Each tab label jumps straight to its page, so the indices 0 to 3 must match the order in
        // which initAdapter adds the fragments.
        findViewById<FontAdjustTextView>(R.id.tv_diagnosis).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 0
        }
        findViewById<FontAdjustTextView>(R.id.tv_correct).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 1
        }
        findViewById<FontAdjustTextView>(R.id.tv_polishing).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 2
        }
        findViewById<FontAdjustTextView>(R.id.tv_template).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 3
        }
        // Every emission, including a null result, builds a fresh set of four fragments and a new
        // adapter, so the pages only ever show the latest result.
        mViewModel.resultLv.observe(this) {
            initAdapter(it)
        }
        // This also fires for the programmatic currentItem changes made by the tab clicks above,
        // so label styling lives here in one place rather than in each click handler.
        findViewById<ViewPager2>(R.id.vpContent).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Skips restyling when the index equals the last one handled.
                    if (temp == position) {
                        return
                    }
                    setSelect(position)
                    temp = position
                }
            })
    }

    /**
     * Builds the four pages from a result that may be null. Every lookup is null-safe, so a null
     * result still gives four pages, with null or default arguments.
     */
    private fun initAdapter(result: AiChineseCorrectDetailViewModel.Result?) {
        // A user type of 4 maps to feedback role 2 and any other type to role 1; only feedback
        // entries with that role are shown on the pages.
        val userRole = if (XhBaseApplication.getUserType() == 4) 2 else 1
        val tabs = mutableListOf<Fragment>()
        tabs.add(AiChineseDiagnosisFragment().apply {
            val bundle = Bundle()
            // BEAN and BEAN2 are stored as null when the result lacks these fields.
            bundle.putSerializable(BEAN, result?.scoreData?.paramsJson?.compositionDiagnosisSub)
            bundle.putSerializable(BEAN2, result?.scoreData?.paramsJson?.compositionEvaluation)
            // Stores the character count of the OCR text after trimming, or 0 when any link is
            // null; for "  ab c " the count is 4.
            bundle.putSerializable(COUNT,
                result?.scoreData?.aiScoreOrc?.ocrResultText?.trim()?.length ?: 0)
            // Picks the first feedback entry for this role whose type is 1; each page uses the
            // type equal to its position plus one. For user type 4 with entries [{userType 1, type
            // 1, feedback 2}, {userType 2, type 1, feedback 1}], this page gets 1, and with no
            // match it gets 0.
            bundle.putInt(FEEDBACK,
                result?.scoreData?.feedback?.firstOrNull { it.userType == userRole && it.type == 1 }?.feedback
                    ?: 0)
            // Arguments are attached before the fragment goes to the adapter, so they are already
            // in place when the pager adds the fragment.
            arguments = bundle
        })
        // The correction page takes both its title and its correction object from the smart
        // correction data.
        tabs.add(AiChineseTextFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(TITLE,
                result?.scoreData?.paramsJson?.smartCorrectionChinese?.smartCorrection?.essay_title)
            bundle.putSerializable(BEAN,
                result?.scoreData?.paramsJson?.smartCorrectionChinese?.smartCorrection)
            // TEXT may be stored as null here, whereas the later pages fall back to an empty
            // string.
            bundle.putString(TEXT,
                result?.scoreData?.paramsJson?.original)
            // The three pages built from the same fragment class get TYPE 2, 3 and 4, and each
            // matches the feedback type that page reads.
            bundle.putInt(TYPE, 2)
            bundle.putInt(FEEDBACK,
                result?.scoreData?.feedback?.firstOrNull { it.userType == userRole && it.type == 2 }?.feedback
                    ?: 0)
            arguments = bundle
        })
        tabs.add(AiChineseTextFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(TITLE,
                result?.scoreData?.paramsJson?.statementOptimizationChinese?.statementOptimizationChinese?.essay_title)
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value and the declared List type is not one; a missing list stays null.
            bundle.putSerializable(CHANGES,
                result?.scoreData?.paramsJson?.statementOptimizationChinese?.statementOptimizationChinese?.a
                    ?.let { ArrayList(it) })
            bundle.putString(TEXT,
                result?.scoreData?.paramsJson?.statementOptimizationChinese?.statementOptimizationChinese?.optimization ?: "")
            bundle.putInt(FEEDBACK,
                result?.scoreData?.feedback?.firstOrNull { it.userType == userRole && it.type == 3 }?.feedback
                    ?: 0)
            bundle.putInt(TYPE,3)
            arguments = bundle
        })
        // The template page takes its essay title and sample text directly from paramsJson, each
        // defaulting to an empty string.
        tabs.add(AiChineseTextFragment().apply {
            val bundle = Bundle()
            // This page stores TITLE as a String with an empty fallback, while the two pages above
            // store it with putSerializable and may store null.
            bundle.putString(TITLE,
                result?.scoreData?.paramsJson?.essayTitle ?: "")
            bundle.putString(TEXT,
                result?.scoreData?.paramsJson?.sample ?: "")
            bundle.putInt(FEEDBACK, result?.scoreData?.feedback?.firstOrNull { it.userType == userRole && it.type == 4 }?.feedback
                ?: 0)
            bundle.putInt(TYPE, 4)
            arguments = bundle
        })
        // Assigning a new adapter replaces any pages an earlier result produced.
        findViewById<ViewPager2>(R.id.vpContent).adapter =
            TabAdapter(tabs, supportFragmentManager, lifecycle)
    }

    /**
     * Marks only the tab at position as selected and gives it the medium face, while all the
     * others get the regular face. For position 2 only tv_polishing is selected, and a position
     * outside 0 to 3 leaves no tab selected.
     */
    private fun setSelect(position: Int) {
        findViewById<FontAdjustTextView>(R.id.tv_diagnosis).isSelected = position == 0
        findViewById<FontAdjustTextView>(R.id.tv_diagnosis).typeface = if (position == 0) {
            selectFace
        } else {
            normalFace
        }
        findViewById<FontAdjustTextView>(R.id.tv_correct).isSelected = 1 == position
        findViewById<FontAdjustTextView>(R.id.tv_correct).typeface = if (1 == position) {
            selectFace
        } else {
            normalFace
        }
        findViewById<FontAdjustTextView>(R.id.tv_polishing).isSelected = 2 == position
        findViewById<FontAdjustTextView>(R.id.tv_polishing).typeface = if (2 == position) {
            selectFace
        } else {
            normalFace
        }
        findViewById<FontAdjustTextView>(R.id.tv_template).isSelected = 3 == position
        findViewById<FontAdjustTextView>(R.id.tv_template).typeface = if (3 == position) {
            selectFace
        } else {
            normalFace
        }
    }

    private fun mockDiagnosis(): DiagnosisData = JsonUtil.parseObject(
        "{\"review\": {\n" +
                "    \"content_and_theme\": \"立意围绕阅读意义，从获取知识、调节生活、养成气质展开，有一定思考，部分论据较典型，但深度和新颖性不足。\",\n" +
                "    \"structure_and_logic\": \"结构完整，采用总分总，主体并列式，但段落衔接稍显生硬，逻辑基本通顺。\",\n" +
                "    \"language_and_expression\": \"语言较通顺，有一定文采，但存在病句、错别字，表达欠精准生动。\",\n" +
                "    \"word_count\": 846\n" +
                "  },\n" +
                "  \"diagnosis\": {\n" +
                "    \"content_and_theme\": {\n" +
                "      \"theme\": \"议论文论据有典型性，如袁隆平、屠呦呦、外卖小哥的事例能支撑观点，但部分论据表述模糊，像李四光读散文的例子，未说明阅读如何助力其地质研究；引用叶梦得诗句时，对 “万事消磨酒百场” 的解读有误，存在素材理解偏差。\",\n" +
                "      \"ideas\": \"立意停留在阅读的表层作用，未深入挖掘对精神成长、生命价值的本质意义，深度不足。\"\n" +
                "    },\n" +
                "    \"structure_and_logic\": {\n" +
                "      \"structure\": \"总分总结构清晰，主体并列式，但段落间过渡自然度不够，如从 “阅读获取知识” 到 “阅读调节生活”，缺乏过渡句；部分段落内部，如阐述阅读调节生活的部分，列举不同阅读选择，排列较松散。\",\n" +
                "      \"logic\": \"论证基本自洽，但 “不读书，目遇之不成色…… 行如枯槁” 表述绝对，且与前文逻辑衔接不紧密；详略上，开头引用古语稍显冗长，部分论据展开不充分。\",\n" +
                "      \"transition\": \"段落、句子间多直接切换，缺少如 “阅读不仅能获取知识，还能调节生活节奏” 这类过渡语句，连贯性不足。\",\n" +
                "      \"paragraph_organization\": \"立意停留滞留在阅读的表层作用，未深入挖掘对精神成长、生命价值的本意意义，深度不足。\"\n" +
                "    },\n" +
                "    \"language_and_expression\": {\n" +
                "      \"basic_error_correction\": \"存在病句，如 “阅读给人以谋生的技能” 表述不当；错别字较多，“悠美” 应为 “优美”，“紧 张” 书写不规范，“自倍” 应为 “自信”；标点使用有不规范处，部分逗号使用错误。\",\n" +
                "      \"expression_and_upgrading\": \"语言平实，缺乏感染力，如 “得到足够的知识” 表述直白，可通过修辞增强；部分词汇使用欠精准，如 “给予了他生活的乐趣”，“乐趣” 不能体现阅读对叶梦得的深层影响。\",\n" +
                "      \"style_and_guidance\": \"作为议论文，语言风格偏平淡，可适当增加议论性、哲理性的语句，使风格更庄重、深刻，契合文章主题。\",\n" +
                "      \"rhetorical_devices\": \"对阅读意义的阐述多为正面肯定，缺乏对阅读 “误区” 或不同声音的审视，思维角度单一。\"\n" +
                "    },\n" +
                "    \"thinking_improvement\": {\n" +
                "      \"rhetorical_devices\": \"对阅读意义的阐述多为正面肯定，缺乏对阅读 “误区” 或不同声音的审视，思维角度单一。\",\n" +
                "      \"creative_thinking\": \"观点和事例较常见，缺乏新颖构思或独特见解，创新性不足。\",\n" +
                "      \"dialectical_ability\": \"未辩证看待阅读，未分析不同阶段、情况下阅读的不同影响，思维深度不够。\"\n" +
                "    }\n" +
                "  },\n" +
                "  \"improvement_suggestions\": {\n" +
                "    \"strengths\": [\n" +
                "      \"1.能结合多个典型事例论证阅读意义，素材积累较丰富；\",\n" +
                "      \"2.标题“腹有诗书气自华”贴切，体现阅读对气质的影响；\",\n" +
                "      \"3.整体思路清晰，围绕阅读意义展开。\"\n" +
                "    ],\n" +
                "    \"weaknesses\": [\n" +
                "      \"1.针对论据不具体，建议补充李四光读的具体散文及对其工作的影响；纠正叶梦得诗句的解读。\",\n" +
                "      \"2.立意方面，引导从阅读对精神、生命的本质意义切入。\",\n" +
                "      \"3.结构逻辑上，指导添加过渡句，梳理段落内部层次。\",\n" +
                "      \"4.语言表达上，加强病句、错别字修改训练，积累修辞和精准词汇。\"\n" +
                "    ]\n" +
                "  }\n" +
                "}", DiagnosisData::class.java
    )

    private fun mockPolish(): Polish = JsonUtil.parseObject(
        "{\n" +
                "    \"title\": \"作文润色\",\n" +
                "    \"original_text\": \"      古言 “书中自有颜如玉，书中自有黄金屋”，可见阅读给人以谋生的技能，阅读养人以淡然的气质。\n      阅读是获取知识的通路。\n      高尔基曾经说过：“阅读是人类进步的阶梯。” 袁隆平先生自幼爱读书，为孟德尔的杂交理论所吸引，立志 “禾下乘凉梦”，最后杂交水稻大获成功，养活二十世纪的中国人，屠悠悠院士在研究治疗疟疾药物时，仍不忘阅读，竟在《肘后备急方》一书中寻得青蒿素的一丝影子，深入实验，最后成功消灭疟疾。\n       如果没有从阅读中获得知识，那么袁隆平先生与，屠悠悠院士不会轻易成功，而正是书本中的知识，为他们的成功奠定坚实的基础，提供前进的动力，读万卷书同行万里路，所言非虚。\n      阅读，是调节生活的良方。\n      有名人言：“一日不读书便觉如之无味，三日不读书，目遇之不成色，耳得之不为声，食不下咽，行如枯槁。” 可见阅读的重要性。宋代词人叶梦得也给出了自己的认识：“一生勤苦书千卷，万事消磨酒百场。” 正是阅读给予了他生活的乐趣。著名地质学家李四光，一直为中国地质勘探而奔波，而闲暇之时，他会拿出一些悠美的散文来调节自己紧绷的神经。\n      用阅读来调节生活，不仅可以消散疲倦，而且可以得到足够的知识，如果你觉得生活无趣，不妨读一篇小说，进入光怪陆离的世界；如果觉得紧张，不如读一篇散文，体验作者寓于景之情；如果觉得生活缺乏诗意，何不品读一番唐诗宋词，为生活添一抹亮色。\n      阅读，是气质养成的必备。\n      常言道 “腹有诗书气自华。” 曾经在《一站到底》这个节目中看到过，一名外卖小哥在台上慷慨激昂的发言，全然不觉他仅有初中毕业，他熟读诗词两千余首，养成了自己淡然处世的气质，也曾看到十余名的小孩自信阳光，这是阅读带给他们的力量。\n      用阅读来养成气质，为人处世自然慷慨大方，与人交谈必然自信昂扬。\n      阅读的意义是什么？是获取知识，是调节生活，是养成气质。唯有 “一生勤苦书万卷” 方能 “腹有诗书气自华。” \",\n" +
                "    \"revised_text\": \"       古言 “书中自有颜如玉，书中自有黄金屋”，可见阅读能赋予人丰富的精神滋养，培育人淡然的气质。阅读是获取知识的康庄大道。\n      高尔基曾说过：“书籍是人类进步的阶梯。” 袁隆平先生自幼爱读书，为孟德尔的杂交理论所吸引，立志 “禾下乘凉梦”，在杂交水稻研究过程中，他反复研读专业书籍，分析海量数据，最终杂交水稻大获成功，养活数十亿中国人；屠呦呦院士在研究治疗疟疾药物时，仍不忘从阅读中汲取智慧，竟在《肘后备急方》中寻得青蒿素的一丝线索，以此为基础深入实验，最后成功消灭疟疾。\n      如果没有从阅读中获得知识，那么袁隆平先生与屠呦呦院士不会轻易成功，而正是书本中的知识，为他们的成功奠定坚实的基础，提供前进的动力，“读万卷书，行万里路”，所言非虚。\n      阅读，是调节生活的良方。\n      有名人言：“一日不读书便觉语言无味，面目可憎。” 宋代词人叶梦得曾言：“一生勤苦书千卷，万事消磨酒一杯。” 正是阅读给予了他在纷繁世事中沉淀内心的力量。著名地质学家李四光，一直为中国地质勘探而奔波，而闲暇之时，他会拿出朱自清的《荷塘月色》等优美散文来品读，文中那月下荷塘的清幽意境，缓缓抚平他紧绷的神经，让他以更饱满的状态投入工作。\n      用阅读来调节生活，不仅可以消散疲倦，而且可以汲取精神养分。如果你觉得生活无趣，不妨读一篇奇幻小说，进入光怪陆离的世界；如果觉得紧张，不如读一篇散文，体验作者寄情于景的悠然；如果觉得生活缺乏诗意，何不品读一番唐诗宋词，让 “大漠孤烟直，长河落日圆” 的壮阔，或 “小楼一夜听春雨，深巷明朝卖杏花” 的温婉，为生活添一抹亮色。\n      阅读，是气质养成的关键。\n      常言道 “腹有诗书气自华”。曾在《一站到底》这个节目中看到，一名外卖小哥在台上慷慨激昂地发言，全然不见职业带来的局促，他仅有初中学历，却熟读诗词两千余首，诗词的浸润养成了他淡然处世的气质。也曾看到十余岁的小孩在公众场合自信演讲，逻辑清晰、谈吐不凡，这正是阅读带给他们的力量。\n      用阅读来养成气质，为人处世自然从容大方，与人交谈自然自信昂扬。\n      阅读的意义是什么？是汲取知识以丰富头脑，是调节生活以滋养心灵，是养成气质以塑造自我。唯有 “一生勤苦书千卷”，方能 “腹有诗书气自华”。\",\n" +
                "    \"changes\": [\n" +
                "        {\n" +
                "            \"original\": \"阅读给人以谋生的技能\",\n" +
                "            \"revised\": \"阅读能赋予人丰富的精神滋养\",\n" +
                "            \"reason\": \"原表述偏离阅读对精神层面的影响，修改后更贴合主题与文意。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"书籍是人类进步的所梯\",\n" +
                "            \"revised\": \"书籍是人类进步的阶梯\",\n" +
                "            \"reason\": \"纠正错别字，使表述准确。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"\",\n" +
                "            \"revised\": \"反复研读专业书籍，分析海量数据\",\n" +
                "            \"reason\": \"让论据更具体，增强说服力。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"坚实的坚础\",\n" +
                "            \"revised\": \"坚实的基础\",\n" +
                "            \"reason\": \"纠正错别字，规范表述。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"一日不读书，目遇之不成色…… 行如枯槁\",\n" +
                "            \"revised\": \"一日不读书便觉语言无味，面目可憎\",\n" +
                "            \"reason\": \"原句表述不当且不符合语境，替换为更合适的语句体现不读书的不良影响。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"给予了他生活的乐趣\",\n" +
                "            \"revised\": \"给予了他在纷繁世事中沉淀内心的力量\",\n" +
                "            \"reason\": \"更精准体现阅读对叶梦得精神的深层影响。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"悠美的散文\",\n" +
                "            \"revised\": \"朱自清的《荷塘月色》等优美散文\",\n" +
                "            \"reason\": \"补充具体篇目，使论据更具体，同时纠正 “悠美” 为 “优美”。\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"original\": \"得到足够的知识\",\n" +
                "            \"revised\": \"汲取精神养分\",\n" +
                "            \"reason\": \"使表述更具文学性，契合文章风格。\"\n" +
                "        }\n" +
                "    ]\n" +
                "}", Polish::class.java
    )

    private fun mockCorrect(): Correct = JsonUtil.parseObject(
        "{\n" +
                "  \"title\": \"作文批改\",\n" +
                "  \"sections\": [\n" +
                "    {\n" +
                "      \"type\": \"correction\",\n" +
                "      \"label\": \"纠错\",\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"original_text\": \"屠悠悠\",\n" +
                "          \"corrected_text\": \"屠呦呦\",\n" +
                "          \"original_sentence\" : \"屠悠悠院士在研究治疗疟疾药物时\"\n" +
                "          \n" +
                "        },\n" +
                "        {\n" +
                "          \"original_text\": \"屠悠悠\",\n" +
                "          \"corrected_text\": \"屠呦呦\",\n" +
                "          \"original_sentence\" : \"屠悠悠院士不会轻易成功\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"weak_sentence\",\n" +
                "      \"label\": \"不足 (坏句)\",\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"text\": \"阅读，是气质养成的必备\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"good_sentence\",\n" +
                "      \"label\": \"佳句 (好句)\",\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"text\": \"阅读的意义是什么？是获取知识，是调节生活，是养成气质。唯有 “一生勤苦书万卷” 方能 “腹有诗书气自华。”\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}", Correct::class.java
    )

    /**
     * These are the bundle keys used by initAdapter; they are public, so code elsewhere may read
     * the bundles by these same strings.
     */
    companion object {
        const val BEAN = "bean"
        const val BEAN2 = "bean2"
        const val TITLE = "title"
        const val TEXT = "text"
        const val FEEDBACK = "feedback"
        const val CHANGES = "changes"
        const val COUNT = "count"
        const val TYPE = "type"

        // Held in the companion object, so it is shared by every instance. Each open call
        // replaces it, the two-argument overload sets it to null, and a finishing activity's
        // onDestroy clears it if it is still the one seen at creation.
        private var back: ((Any) -> Unit)? = null

        @JvmStatic
        fun open(context: Context?, bean: AiParamsBean) {
            open(context, bean, null)
        }

        @JvmStatic
        fun open(context: Context?, bean: AiParamsBean, back: ((Any) -> Unit)?) {
            context?.run {
                startActivity(Intent(
                    this,
                    AiChineseCorrectDetailAct::class.java
                ).apply {
                    // The extra key is the literal "bean", the same string as BEAN.
                    putExtra("bean", bean)
                })
                AiChineseCorrectDetailAct.back = back
            }
        }
    }

    override fun play(path: Path) {

    }

    /**
     * Passes a page's feedback value, its type and a completion block to the view model unchanged.
     */
    override fun feedback(feedBack: Int, type: Int, block: () -> Unit) {
        mViewModel.feedBack(feedBack, type, block)
    }

    // Does not call super, so no instance state is saved.
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Only a finishing instance clears the callback, so a configuration-driven recreation keeps
     * it. The identity check leaves a newer callback alone: if A was opened with cb1 and then B
     * with cb2, A finishing sees cb2 and does nothing.
     */
    override fun onDestroy() {
        if (isFinishing && back === openedBack) {
            back = null
        }
        super.onDestroy()
    }

}
