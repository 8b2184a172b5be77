package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the TESItem element. ID and Text are required, so a missing one fails parsing.
 * Other fields are null when absent.
 */
@Root(name = "TESItem")
public class ItemDto {

    @Element
    public String ID;

    @Element
    public String Text;


    /**
     * Only sent for a specific set (CoWorker Alarm). Set to 1 if the program should automatically
     * send a Journal entry that CoWorker (or something else) was called.
     */
    @Element(required = false)
    public String Value;
    /**
     * The System Value Code set to be local
     */
    @Element(required = false)
    public String Type;
    /**
     * The subtype. For TESPhones this is "H", "V", Voice, SMS or V13
     */
    @Element(required = false)
    public String SubType;
    /**
     * This determines if the program should automatically send a Journal that the action was
     * performed. If therapy, inform and care already handles the journal sending, this should be
     * false
     */
    @Element(required = false)
    public Boolean AutoJournal;
    /**
     * A text that should be added to the journal item within the App's localized text
     */
    @Element(required = false)
    public String Description;
    /**
     * This tells the App that it should automatically add this DefaultTime to the time of the
     * performed action
     */
    @Element(required = false)
    public String DefaultTime;
    /**
     * This is for the AlarmNow text that contains items without value. If set to true, the option
     * should be present in the context menu in AlarmNow and when long press on the Action button.
     * If the item should be visible in the actual alarm context menu, it should have a non empty
     * Value
     */
    @Element(required = false)
    public Boolean FixedTime;
    /**
     * This is for the All Items List. It tells the App that there are values (or quantity?)
     * available to be added. 0..999
     */
    @Element(required = false)
    public Integer ItemCount;

    @Override
    public String toString() {
        // Only ID is always printed. Optional fields appear only when non-null, which keeps log
        // lines short for sparse items.
        return "ItemDto{" +
                "ID='" + ID + '\'' +
                (Text != null ? ", Text='" + Text + '\'' : "") +
                (Value != null ? ", Value='" + Value + '\'' : "") +
                (Type != null ? ", Type='" + Type + '\'' : "") +
                (SubType != null ? ", SubType='" + SubType + '\'' : "") +
                (AutoJournal != null ? ", AutoJournal=" + AutoJournal : "") +
                (Description != null ? ", Description='" + Description + '\'' : "") +
                (DefaultTime != null ? ", DefaultTime='" + DefaultTime + '\'' : "") +
                (FixedTime != null ? ", FixedTime=" + FixedTime : "") +
                (ItemCount != null ? ", ItemCount=" + ItemCount : "") +
                '}';
    }
}
