package se.dravavia.tesapp.tesrest.model.generaldata;

import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;

/**
 * The latest relay left for a person, with its recording.
 */
public class RelayDto {
    public PerformerRelayDto relay;
    public AttachmentDto attachment;
}
