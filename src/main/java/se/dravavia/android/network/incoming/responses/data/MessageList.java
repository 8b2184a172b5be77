/*
 * Holds messages parsed from a data response, one MessageDto per inline Message element, and
 * identifies itself as Type.MessageList.
 */
package se.dravavia.android.network.incoming.responses.data;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.MessageDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class MessageList implements DataResponse.TypedData{

    /**
     * Marked Nullable because required is false: with no Message elements the field stays null, so
     * callers must check it before iterating.
     */
    @Nullable
    @ElementList(entry = "Message", inline = true, required = false)
    public List<MessageDto> Messages;

    @Override
    public Type getType() {
        return Type.MessageList;
    }

    @Override
    public String toString() {
        return "MessageList{" +
                "Messages.size()=" + Util.zeroOrSize(Messages) +
                '}';
    }
}
