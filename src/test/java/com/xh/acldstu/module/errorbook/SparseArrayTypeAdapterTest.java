/*
 * Stores a SparseArray of one result with plain Gson, then reads that text back through a Gson
 * that has SparseArrayTypeAdapter registered for the exact generic type. The test checks that the
 * size, the key 3 and the proofread result survive the round trip.
 */
package com.xh.acldstu.module.errorbook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xh.acldstu.module.errorbook.adapter.SparseArrayTypeAdapter;
import com.xh.questiontype.bean.QTResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;

/** A wrong question's answers are stored by plain Gson and must read back as typed results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SparseArrayTypeAdapterTest {

    @Test
    public void readsTheAnswersThatPlainGsonStored() {
        SparseArray<QTResultEntity> answers = new SparseArray<>();
        QTResultEntity wrong = new QTResultEntity();
        wrong.setProofreadResult((byte) 2);
        answers.put(3, wrong);
        String stored = new Gson().toJson(answers);

        Type type = new TypeToken<SparseArray<QTResultEntity>>() {}.getType();
        // The adapter is registered under this TypeToken's type, so fromJson must be given the
        // same type for the adapter to be picked.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new SparseArrayTypeAdapter<>(QTResultEntity.class)).create();
        SparseArray<QTResultEntity> read = gson.fromJson(stored, type);

        assertEquals(1, read.size());
        assertEquals(3, read.keyAt(0));
        // Calling the getter needs the value to be a real QTResultEntity holding the byte 2 set
        // above.
        assertEquals(2, read.valueAt(0).getProofreadResult());
    }
}
