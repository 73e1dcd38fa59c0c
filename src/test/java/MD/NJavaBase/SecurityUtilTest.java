/*
 * Checks SecurityUtil's digests against known values. MD5 gives lower-case hex, or an empty string
 * for null input. HMACSHA256 gives upper-case hex for an RFC 4231 case.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SecurityUtilTest {
    @Test
    public void md5IsLowerCaseHexAndEmptyOnFailure() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.MD5("abc"));
        assertEquals("", SecurityUtil.MD5(null));
    }

    @Test
    public void hmacSha256MatchesRfc4231() throws Exception {
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843",
                SecurityUtil.HMACSHA256("what do ya want for nothing?", "Jefe"));
    }
}
