package com.xh.questiontype.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a question: stem and explanation (HTML or text, by content type), media URLs,
 * the standard answers and the type codes. Field names are the JSON names.
 */
public class QTQuestionContent {

    /** System type of a section (sentence-break) question. */
    public static final int SYSTEM_TYPE_SECTION = 10;

    private String questionId;
    private String parentQuestionId;
    private String sonQuestionIds;
    private String stemContent;
    private int stemContentType;
    private String explainContent;
    private int explainContentType;
    private String fileDrawingUrl;
    private String fileListeningUrl;
    private int answerImgWidth;
    private int answerImgHeight;
    private int questionSystemType;
    private int proofreadType;
    private int subjectType;
    private String extra;
    private List<QTQuestionAnswer> answerFileList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public String getSonQuestionIds() {
        return sonQuestionIds;
    }

    public void setSonQuestionIds(String sonQuestionIds) {
        this.sonQuestionIds = sonQuestionIds;
    }

    public String getStemContent() {
        return stemContent;
    }

    public void setStemContent(String stemContent) {
        this.stemContent = stemContent;
    }

    public int getStemContentType() {
        return stemContentType;
    }

    public void setStemContentType(int stemContentType) {
        this.stemContentType = stemContentType;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public int getExplainContentType() {
        return explainContentType;
    }

    public void setExplainContentType(int explainContentType) {
        this.explainContentType = explainContentType;
    }

    public String getFileDrawingUrl() {
        return fileDrawingUrl;
    }

    /**
     * The drawing URL may carry its size as query parameters (...?width=W&height=H); they are
     * read into the answer image size.
     */
    public void setFileDrawingUrl(String fileDrawingUrl) {
        this.fileDrawingUrl = fileDrawingUrl;
        this.answerImgWidth = queryInt(fileDrawingUrl, "width");
        this.answerImgHeight = queryInt(fileDrawingUrl, "height");
    }

    static int queryInt(String url, String key) {
        if (url == null) {
            return 0;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return 0;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                try {
                    return (int) Double.parseDouble(pair.substring(eq + 1));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public String getFileListeningUrl() {
        return fileListeningUrl;
    }

    public void setFileListeningUrl(String fileListeningUrl) {
        this.fileListeningUrl = fileListeningUrl;
    }

    public int getAnswerImgWidth() {
        return answerImgWidth;
    }

    public int getAnswerImgHeight() {
        return answerImgHeight;
    }

    /**
     * The drawing image of the question, or null when it has none.
     */
    public QTAnswerImg getQTAnswerImg() {
        if (TextUtils.isEmpty(fileDrawingUrl)) {
            return null;
        }
        return new QTAnswerImg(fileDrawingUrl, answerImgWidth, answerImgHeight);
    }

    public int getQuestionSystemType() {
        return questionSystemType;
    }

    public void setQuestionSystemType(int questionSystemType) {
        this.questionSystemType = questionSystemType;
    }

    public int getProofreadType() {
        return proofreadType;
    }

    public void setProofreadType(int proofreadType) {
        this.proofreadType = proofreadType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<QTQuestionAnswer> getAnswerFileList() {
        return answerFileList;
    }

    public void setAnswerFileList(List<QTQuestionAnswer> answerFileList) {
        this.answerFileList = answerFileList;
    }

    /**
     * The plain text of the stem of a section question, in which the student marks breaks.
     */
    public String getSectionOriginContent() {
        if (stemContent == null) {
            return "";
        }
        return Jsoup.parse(stemContent).text();
    }

    /**
     * The section text with "/" after each character at which a standard answer puts a break
     * (the answer's section index counts characters of {@link #getSectionOriginContent()}).
     */
    public String getSectionAnswerContent() {
        String origin = getSectionOriginContent();
        List<Integer> breaks = new ArrayList<>();
        if (answerFileList != null) {
            for (QTQuestionAnswer answer : answerFileList) {
                breaks.add(answer.getSectionIndex());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < origin.length(); i++) {
            sb.append(origin.charAt(i));
            if (breaks.contains(i)) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    /**
     * Section indexes at which a break is neither right nor wrong, from the extra JSON field
     * "sectionIgnoreIndexs"; an empty list when there are none.
     */
    public List<Integer> getSectionIgnoreIndexs() {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(extra)) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(extra).optJSONArray("sectionIgnoreIndexs");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getInt(i));
                }
            }
        } catch (Exception ignore) {
            // extra that is no JSON object holds no ignored sections
        }
        return list;
    }
}
