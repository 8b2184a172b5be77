/*
 * Parses a TES list into a required Value string and optional Item entries, and reports
 * Type.TESList.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.ItemDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class TESList implements DataResponse.TypedData {

    public static final String VISIT_PARTIAL_EXCEPTION_GUID = "8050EC19-FCF2-4BD7-840A-C005C890753D";

    /**
     * Required element: a response without Value fails to parse.
     */
    @Element
    public String Value;

    /**
     * Each inline Item becomes one ItemDto; a response with no items leaves Items null.
     */
    @ElementList(entry = "Item", inline = true, required = false)
    public List<ItemDto> Items;

    @Override
    public Type getType() {
        return Type.TESList;
    }

    /**
     * Shows Value quoted and only the count of items.
     */
    @Override
    public String toString() {
        return "TESList{" +
                "Value='" + Value + '\'' +
                ", Items.size()=" + Util.zeroOrSize(Items) +
                '}';
    }
}
