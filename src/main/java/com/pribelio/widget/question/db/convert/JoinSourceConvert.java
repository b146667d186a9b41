/*
 * Maps a JoinSourceBean entity property to a JSON string column and back via Gson, so the bean can
 * sit in one database field. Its field names decide the stored keys.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.JoinSourceBean;

import org.greenrobot.greendao.converter.PropertyConverter;

public class JoinSourceConvert implements PropertyConverter<JoinSourceBean, String> {

    @Override
    public JoinSourceBean convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(89789);
         // Unknown keys in the stored text are ignored, and absent ones leave the bean's fields at
         // their defaults.
         JoinSourceBean aiResultDto = new Gson().fromJson(databaseValue, JoinSourceBean.class);
        AppMethodBeat.o(89789);
        return aiResultDto ;
    }

    @Override
    public String convertToDatabaseValue(JoinSourceBean aiResultDto) {
        AppMethodBeat.i(89790);
        // A new Gson is created per call, so no converter state is shared between rows.
        String databaseValue = new Gson().toJson(aiResultDto);
        AppMethodBeat.o(89790);
        return databaseValue ;
    }
}
