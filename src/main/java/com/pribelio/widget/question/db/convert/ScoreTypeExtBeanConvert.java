/*
 * Lets greenDAO save a ScoreTypeExtBean entity property as JSON text in one column and rebuild it
 * on load. Both methods use Gson with default settings, so the bean's field layout is the stored
 * format.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.ScoreTypeExtBean;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ScoreTypeExtBeanConvert implements PropertyConverter<ScoreTypeExtBean, String> {

    @Override
    public ScoreTypeExtBean convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(95110);
        // Malformed stored text makes Gson throw here, and nothing in this method catches it.
        ScoreTypeExtBean aiResultDto = new Gson().fromJson(databaseValue,ScoreTypeExtBean.class);
        AppMethodBeat.o(95110);
        return aiResultDto ;
    }

    @Override
    public String convertToDatabaseValue(ScoreTypeExtBean aiResultDto) {
        AppMethodBeat.i(95112);
        // A null bean becomes the text null, so the round trip keeps null.
        String databaseValue = new Gson().toJson(aiResultDto);
        AppMethodBeat.o(95112);
        return databaseValue ;
    }
}
