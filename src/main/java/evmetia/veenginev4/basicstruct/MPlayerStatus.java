package evmetia.veenginev4.basicstruct;

/**
 * A player session's status (MPlayerSession.getStatus): the same fields as MProcessData.
 */
public class MPlayerStatus extends MProcessData {
}
