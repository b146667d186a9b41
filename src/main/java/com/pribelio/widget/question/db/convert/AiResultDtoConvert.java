/*
 * Stores an AiResultDto entity property as one JSON string column through Gson. Reads parse the
 * stored text back into a new DTO, and writes serialize the DTO's fields.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.ai.bean.AiResultDto;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AiResultDtoConvert implements PropertyConverter<AiResultDto, String> {

    @Override
    public AiResultDto convertToEntityProperty(String databaseValue) {
        // The i and o calls with the same id bracket the method for Matrix method tracing, so each
        // exit path needs its matching o call.
        AppMethodBeat.i(84497);
        AiResultDto aiResultDto = new Gson().fromJson(databaseValue,AiResultDto.class);
        AppMethodBeat.o(84497);
        return aiResultDto ;
    }

    @Override
    public String convertToDatabaseValue(AiResultDto aiResultDto) {
        AppMethodBeat.i(84498);
        // Field names become JSON keys, so renaming a DTO field stops older rows from filling it.
        String databaseValue = new Gson().toJson(aiResultDto);
        AppMethodBeat.o(84498);
        return databaseValue ;
    }
}
