// Stand-in for Google Play services' Api (play-services 9.x, which Braintree 2.6.2 names as optional, is not
// served by any registry reachable here). Braintree's BraintreeFragment names these types only for Android Pay,
// which the app does not use; the JVM's verifier still has to find them to load the fragment. No members.
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' Api<O extends Api.ApiOptions>.
 */
public final class Api {
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
