/*
 * Lets sets and lists find won rewards by user id and reward id, ignoring the date, percent and
 * synced flag.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

/**
 * UserRewardLink's own methods (the generated UserRewardLink extends this class): two links are
 * equal when they give the same reward to the same user.
 */
public abstract class UserRewardLinkBase {

    public abstract String getUserId();
    public abstract Long getRewardId();

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserRewardLinkBase)) {
            return false;
        }
        UserRewardLinkBase link = (UserRewardLinkBase) other;
        // String.valueOf turns nulls into "null", so two links with null user ids and equal
        // rewards are equal.
        return String.valueOf(getUserId()).equals(String.valueOf(link.getUserId()))
                && String.valueOf(getRewardId()).equals(String.valueOf(link.getRewardId()));
    }

    @Override
    public int hashCode() {
        // Combines the same two values as equals, which keeps hashCode consistent with it.
        return String.valueOf(getUserId()).hashCode() * 31 + String.valueOf(getRewardId()).hashCode();
    }
}
