/* Stand-in for AWSMobileClient (a sign-in service, not rebuilt here): federated sign-in reports
 * the user signed in. */
package com.amazonaws.mobile.client;

public enum UserState {
    SIGNED_IN
}
