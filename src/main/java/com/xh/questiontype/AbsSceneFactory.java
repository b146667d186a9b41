/*
 * createScene dispatches on the question's scene type to one of eleven abstract builders that a
 * subclass supplies. Several types share a builder, and types not listed get null. Each builder
 * receives the whole question and returns its own scene subtype, which createScene hands back as
 * QTBaseScene. QTQuestionView then initializes that scene into its scene root and binds it to the
 * stem.
 */
package com.xh.questiontype;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.scene.QTBaseScene;

/**
 * Makes the scene (the answers, answering, self-check, correcting or result part under the stem) that a question's
 * scene type asks for; null when the type has none. The scene types are the app's (ViewUtils.getSceneType): 4 (hand-in)
 * and 14 (exhibition, which the app's question view shows itself) make no scene here.
 */
public abstract class AbsSceneFactory {

    /**
     * These values are compared with QTQuestion.getSceneType(); 4, 13 and 14 have no constant
     * here.
     */
    public static final int SCENE_BROWSE = 0;
    public static final int SCENE_DOING = 1;
    public static final int SCENE_PROOFREAD = 2;
    public static final int SCENE_REVISE = 3;
    public static final int SCENE_FINISH = 5;
    /** A question shown with its standard answer (the question bank, search results, the wrong bank). */
    public static final int SCENE_QUESTION_BANK = 6;
    public static final int SCENE_CORRECT_SINGLE = 7;
    public static final int SCENE_CORRECT_ALL = 8;
    public static final int SCENE_CORRECT_SINGLE_REVISE = 9;
    public static final int SCENE_CORRECT_REVISE_ALL = 10;
    public static final int SCENE_CORRECT_QUESTION_SINGLE = 11;
    public static final int SCENE_CORRECT_REVISE_QUESTION_SINGLE = 12;
    public static final int SCENE_WRONG_BOOK = 15;

    /**
     * A subclass can build the scene a type asks for without knowing the numbering; null means the
     * question shows its stem only.
     */
    public QTBaseScene createScene(QTQuestion question) {
        switch (question.getSceneType()) {
            case SCENE_BROWSE:
                return initBrowseScene(question);
            case SCENE_DOING:
                return initDoingScene(question);
            case SCENE_PROOFREAD:
                return initProofreadScene(question);
            // Revise (3) and finish (5) share one builder; a subclass can tell them apart only
            // through question.getSceneType().
            case SCENE_REVISE:
            case SCENE_FINISH:
                return initFinishScene(question);
            case SCENE_QUESTION_BANK:
                return initQuestionBankScene(question);
            // Correct single (7) and its revise form (9) share initCorrectSingleScene in the same
            // way.
            case SCENE_CORRECT_SINGLE:
            case SCENE_CORRECT_SINGLE_REVISE:
                return initCorrectSingleScene(question);
            case SCENE_CORRECT_ALL:
                return initCorrectAllScene(question);
            case SCENE_CORRECT_REVISE_ALL:
                return initCorrectReviseAllScene(question);
            case SCENE_CORRECT_QUESTION_SINGLE:
                return initCorrectQuestionSingleScene(question);
            case SCENE_CORRECT_REVISE_QUESTION_SINGLE:
                return initCorrectReviseQuestionSingleScene(question);
            case SCENE_WRONG_BOOK:
                return initWrongBookScene(question);
            // Any unlisted type, including 4, 13 and 14, falls here.
            default:
                return null;
        }
    }

    /**
     * The scene type is inferred at each call site; inside createScene it resolves to QTBaseScene.
     */
    public abstract <S extends QTBaseScene> S initBrowseScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initDoingScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initProofreadScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initFinishScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initQuestionBankScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initWrongBookScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initCorrectSingleScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initCorrectAllScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initCorrectReviseAllScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initCorrectQuestionSingleScene(QTQuestion question);

    public abstract <S extends QTBaseScene> S initCorrectReviseQuestionSingleScene(QTQuestion question);
}
