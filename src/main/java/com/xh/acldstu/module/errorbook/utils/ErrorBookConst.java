/*
 * Holds the error-book module's shared constants: page sizes, REST path templates, string
 * identifiers, and int code sets checked by @IntDef annotations. As interface fields they are all
 * implicitly public static final. Only ERRORBOOK_ADD_HEIGHT_SINGLE is computed at runtime; the
 * rest are compile-time constants.
 */
package com.xh.acldstu.module.errorbook.utils;

import androidx.annotation.IntDef;

import com.xh.xhcore.common.util.DensityUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ErrorBookConst {

    /**
     * Converted from 112 dp to pixels by DensityUtil once, when the interface is initialized, so
     * it keeps the density seen at that moment and is not inlined into callers as a constant.
     */
    int ERRORBOOK_ADD_HEIGHT_SINGLE = DensityUtil.dp2px(112);


    int ERRORBOOK_LIST_PAGE_SIZE = 10;
    int ERRORBOOK_LIST_PAGE_SEARCH_SIZE = 11;

    /**
     * Each %s slot in a template must be filled in, for example by String.format, before the path
     * can be used; templates without %s are complete as written.
     */
    String GET_ERROR_BOOK_LIST = "/api/v4/pub/s/wrongCollection/%s/question";

    String POST_SEARCH_ERROR_LIST_DATA = "/api/v4/pub/s/%s/wrongCollection/questions";

    String GET_ERROR_BOOK_WRONG_LABEL = "/api/v4/pub/s/%s/subject/wrongLabel";

    String PATCH_UPDATE_ERROR_BOOK_QUESTION = "/api/v4/pub/s/wrongQuestion/%s";

    String PATCH_BATCH_UPLOAD_WRONGQUESTION = "/api/v4/pub/s/wrongQuestion/notes";

    String PUT_COLLECT_ERROR_BOOK_QUESTION = "/api/v4/pub/s/wrongCollection/question";

    String PUT_COLLECT_ERROR_BOOK_URL = "/api/v1/inner-api/questions/extData";

    String ADD_ERROR_BOOK_CATEGORY_URL = "/api/v1/pub/s/%s/wrongQuestion/category";

    /**
     * Uses the same path template text as ADD_ERROR_BOOK_CATEGORY_URL; the two constants differ
     * only in name.
     */
    String ERROR_BOOK_CATEGORY_URL = "/api/v1/pub/s/%s/wrongQuestion/category";

    /**
     * Uses the same path text as PUT_COLLECT_ERROR_BOOK_QUESTION.
     */
    String DELETE_ERROR_BOOK_QUESTION = "/api/v4/pub/s/wrongCollection/question";

    String PUT_COLLECT_ERROR_BOOK_SHEET = "/api/v1/back/question/student/%s/scan/work";

    String WRONGCOLLECTION_QUESTIONS = "/api/v4/pub/s/wrongCollection/questions";

    /**
     * Changing one of these values, rather than the constant's name, changes the exact string that
     * every user of the constant receives.
     */
    String ERROOR_BOOK_LIST_MODE = "error_book_list_mode";
    String ERROR_BOOK_SUBJECT = "error_book_subject";
    String TIP_TIME = "tip_time";
    String SHOW_ERRORBOOK_TIP = "show_error_book_tip";
    String IS_SHOW_HIDE_ANSWER = "is_show_hide_answer";
    String CURRENT_SHOW_COUNT = "current_show_count";
    String IS_INIT_ERROR_BOOK_ASWER_STATE = "is_init_error_book_answer_state";
    String IS_SEARCH_TO_DETAILS = "is_search_to_deatils";
    String DEFAULT_QUESTION_ID = "default_question_Id";
    String IS_DELETE_QUESTION = "is_delete_question";
    String DELETE_COUNT = "DeleteCount";
    String IS_MODIFY = "isModify";
    String IS_DELETE = "isDelete";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    ErrorDataType.NORMAL_DATA,
                    ErrorDataType.SEARCH_DATA
            }
    )
    @interface ErrorDataType {
        int NORMAL_DATA = 0;
        int SEARCH_DATA = 1;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    CONTENT_MODE.CONTENT,
                    CONTENT_MODE.CONTENT_SEARCH
            }
    )
    @interface CONTENT_MODE {
        // CONTENT_MODE numbers from 1 while ErrorDataType numbers from 0, so the two sets are not
        // interchangeable even though each has a normal and a search value.
        int CONTENT = 1;
        int CONTENT_SEARCH = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    LabelStatus.STAR_TAG,
                    LabelStatus.TAG_IMG,
                    LabelStatus.HEART_TAG,
                    LabelStatus.QUESTION_TAG,
                    LabelStatus.RIGHT_TAG
            }
    )
    @interface LabelStatus {
        // Label codes start at 1, so 0 is not a valid LabelStatus value under the annotation.
        int STAR_TAG = 1;
        int TAG_IMG = 2;
        int HEART_TAG = 3;
        int QUESTION_TAG = 4;
        int RIGHT_TAG = 5;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    ERROR_QUESTION_STATE.UPLOAD_SUCCESS,
                    ERROR_QUESTION_STATE.UPLOAD_FAIL,
                    ERROR_QUESTION_STATE.DELETE,
                    ERROR_QUESTION_STATE.WAIT_UPLOAD,
                    ERROR_QUESTION_STATE.UPLOADING
            }
    )
    @interface ERROR_QUESTION_STATE {

        // UPLOAD_SUCCESS is 0, so an int state field that was never assigned reads as success.
        int UPLOAD_SUCCESS = 0;
        int UPLOAD_FAIL = 1;
        int DELETE = 2;
        int WAIT_UPLOAD = 3;
        int UPLOADING = 4;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    DOWNLOAD_STATE.DEFAULT_STATE,
                    DOWNLOAD_STATE.NO_DOWNLOAD,
                    DOWNLOAD_STATE.HAVE_DOWNLOADED,
                    DOWNLOAD_STATE.DOWNLOADING,
            }
    )
    @interface DOWNLOAD_STATE {
        // DEFAULT_STATE is 0, the value an int field holds before anything is assigned to it.
        int DEFAULT_STATE = 0;
        int NO_DOWNLOAD = 1;
        int HAVE_DOWNLOADED = 2;
        int DOWNLOADING = 3;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
        {
            CollectVersion.DEFAULT_VERSION,
            CollectVersion.WORK_V4_COLLECT_VERSION,
            CollectVersion.WORK_V5_COLLECT_VERSION
        }
    )
    @interface CollectVersion {
        // DEFAULT_VERSION is 0, so an unset int version field reads as the default.
        int DEFAULT_VERSION = 0;

        int WORK_V4_COLLECT_VERSION = 1;

        int WORK_V5_COLLECT_VERSION = 2;

    }
}
