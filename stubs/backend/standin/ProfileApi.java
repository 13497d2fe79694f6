// Part of the backend stand-in (see Backend): onboarding and profile: uploads, tags, face check.
package standin;

public class ProfileApi {
    ProfileApi(Backend b) {
    }
}
