/*
 * Gathers person records from a data response, one PersonDto for each PersonInfo element found
 * directly under the root, tagged as Type.PersonInfoList.
 */
package se.dravavia.android.network.incoming.responses.data;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class PersonInfoList implements DataResponse.TypedData {

    /**
     * Null rather than empty when the response holds no PersonInfo elements, which the Nullable
     * annotation makes visible to lint.
     */
    @Nullable
    @ElementList(entry = "PersonInfo", inline = true, required = false)
    public List<PersonDto> Persons;

    @Override
    public Type getType() {
        return Type.PersonInfoList;
    }

    @Override
    public String toString() {
        return "PersonInfoList{" +
                "Persons.size()=" + Util.zeroOrSize(Persons) +
                '}';
    }
}
