package com.brivotra.clubapp.contracts;

/**
 * The local members table; the code only declares fields of the type MemberContract.Members.
 */
public final class MemberContract {

    private MemberContract() {
    }

    public static class Members {
    }
}
