/*
 * Holds one CareRecipientPosition in a read-only property and adds no behavior.
 */
package se.dravavia.tesapp.fragments.tablet

import se.dravavia.tesapp.data.models.CareRecipientPosition

class CareRecipientPositionListAdapterItem(val careRecipientPosition: CareRecipientPosition)
