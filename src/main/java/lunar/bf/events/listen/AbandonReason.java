/*
 * Lists the five reasons an AbandonEvent can carry for abandoned chunks.
 */
package lunar.bf.events.listen;

public enum AbandonReason
{
	//Field(s) final
	NORMAL, LEAVE, KICK, DELETE, BANNER;
}
