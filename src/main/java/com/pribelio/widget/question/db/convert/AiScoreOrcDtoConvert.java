/*
 * Converts an AiScoreOrcDto property to and from a JSON string column for greenDAO, using a fresh
 * Gson instance on each call. The stored text mirrors the DTO's fields, so reading and writing
 * must agree on that class.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.ai.bean.AiScoreOrcDto;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AiScoreOrcDtoConvert implements PropertyConverter<AiScoreOrcDto, String> {

    @Override
    public AiScoreOrcDto convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(89813);
        // A null or JSON null column value comes back as a null DTO, not an empty one.
        AiScoreOrcDto aiResultDto = new Gson().fromJson(databaseValue,AiScoreOrcDto.class);
        AppMethodBeat.o(89813);
        return aiResultDto ;
    }

    @Override
    public String convertToDatabaseValue(AiScoreOrcDto aiResultDto) {
        AppMethodBeat.i(89814);
        String databaseValue = new Gson().toJson(aiResultDto);
        AppMethodBeat.o(89814);
        return databaseValue ;
    }
}
