/*
 * Checks which QTBaseScene subclass SceneFactory.createScene returns for a YzyQtQuestion, given
 * its sceneType and the factory's flags. scene builds a new factory on each call and applies only
 * the flags set in its block. It returns the created scene's class, or null when no scene is made.
 * The cases pin down which flag takes precedence when several are set.
 */
package com.pribelio.widget.question.factory

import android.app.Application
import com.pribelio.widget.question.bean.YzyQtQuestion
import com.pribelio.widget.question.scene.DoingAutoCorrectScene
import com.pribelio.widget.question.scene.FinishAndReviseScene
import com.pribelio.widget.question.scene.FinishAndReviseWorkBookOfflineScene
import com.pribelio.widget.question.scene.FinishSimilarScene
import com.pribelio.widget.question.scene.QTDoingSceneV5
import com.pribelio.widget.question.scene.ReviseSceneV5
import com.pribelio.widget.question.scene.ReviseWorkBookOfflineScene
import com.xh.questiontype.scene.QTBaseScene
import com.xh.questiontype.scene.QTBrowseScene
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Which scene the widget's factory builds for a question, by scene type and the view's flags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SceneFactoryTest {

    private fun scene(sceneType: Int, setup: SceneFactory.() -> Unit): Class<out QTBaseScene>? {
        val question = YzyQtQuestion().apply { this.sceneType = sceneType }
        // A fresh factory per call keeps flags from one case from leaking into the next.
        return SceneFactory().apply(setup).createScene(question)?.javaClass
    }

    @Test
    fun finishSceneFollowsSimilarSuspensionAndOfflineFlags() {
        // With no flags, type 5 gives FinishAndReviseScene. Suspension switches it to
        // ReviseSceneV5, and suspension plus an offline workbook gives ReviseWorkBookOfflineScene.
        assertEquals(FinishAndReviseScene::class.java, scene(5) {})
        assertEquals(ReviseSceneV5::class.java, scene(5) { suspension = true })
        assertEquals(ReviseWorkBookOfflineScene::class.java, scene(5) { suspension = true; isWorkBookOffline = true })
        // The offline workbook flag alone is checked on scene type 3.
        assertEquals(FinishAndReviseWorkBookOfflineScene::class.java, scene(3) { isWorkBookOffline = true })
        // The similar-question result wins over every other flag.
        assertEquals(FinishSimilarScene::class.java, scene(5) { isSimilarResult = true; suspension = true; isWorkBookOffline = true })
    }

    @Test
    fun doingSceneIsTheAutoCorrectOneOnlyWhenAsked() {
        // Type 1 gives QTDoingSceneV5 unless isAutoCorrect is set. Type 0 is expected to yield the
        // library's QTBrowseScene.
        assertEquals(QTDoingSceneV5::class.java, scene(1) {})
        assertEquals(DoingAutoCorrectScene::class.java, scene(1) { isAutoCorrect = true })
        assertEquals(QTBrowseScene::class.java, scene(0) {}) // the library's own browse scene
    }
}
