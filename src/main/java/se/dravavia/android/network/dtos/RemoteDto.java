package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A lock remote.
 */
@Default(required = false)
@Root(name = "RemoteInfo")
public class RemoteDto {
}
