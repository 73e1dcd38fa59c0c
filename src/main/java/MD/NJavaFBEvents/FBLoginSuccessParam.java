/*
 * Carries the user id and access token of a successful login event.
 */
package MD.NJavaFBEvents;

public class FBLoginSuccessParam
{
	public String userId;
	public String token;
}
