/*
 * Maps each scene type to a new scene object. Browse, proofread and question bank get
 * QTBrowseScene, QTProofreadScene and QTAnswerScene; correct-all and correct-revise-all get their
 * own scenes. Doing, finish, wrong book and the single-question correcting types return null. Each
 * call builds a fresh instance, so no scene is shared between questions.
 */
package com.xh.questiontype.scene;

import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.bean.QTQuestion;

/**
 * The library's own scenes: browse, proofread, question bank (answers), correct-all and correct-revise-all; other scene
 * types show the stem only unless an app factory overrides them.
 */
public class QTSceneFactory extends AbsSceneFactory {

    /**
     * Unchecked cast: S is not checked here. A caller that expects an unrelated scene subtype gets
     * a ClassCastException at its own assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <S extends QTBaseScene> S initBrowseScene(QTQuestion question) {
        return (S) new QTBrowseScene();
    }

    /**
     * The methods that return null are not final, so a subclass can override them to supply a
     * scene for that type.
     */
    @Override
    public <S extends QTBaseScene> S initDoingScene(QTQuestion question) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S extends QTBaseScene> S initProofreadScene(QTQuestion question) {
        return (S) new QTProofreadScene();
    }

    @Override
    public <S extends QTBaseScene> S initFinishScene(QTQuestion question) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S extends QTBaseScene> S initQuestionBankScene(QTQuestion question) {
        return (S) new QTAnswerScene();
    }

    @Override
    public <S extends QTBaseScene> S initWrongBookScene(QTQuestion question) {
        return null;
    }

    @Override
    public <S extends QTBaseScene> S initCorrectSingleScene(QTQuestion question) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S extends QTBaseScene> S initCorrectAllScene(QTQuestion question) {
        return (S) new QTCorrectAllScene();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S extends QTBaseScene> S initCorrectReviseAllScene(QTQuestion question) {
        return (S) new QTCorrectReviseAllScene();
    }

    @Override
    public <S extends QTBaseScene> S initCorrectQuestionSingleScene(QTQuestion question) {
        return null;
    }

    @Override
    public <S extends QTBaseScene> S initCorrectReviseQuestionSingleScene(QTQuestion question) {
        return null;
    }
}
