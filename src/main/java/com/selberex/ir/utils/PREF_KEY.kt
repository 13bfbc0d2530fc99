/*
 * Collects string keys for stored user, session, reward and location values. Each key must stay
 * unique and unchanged, or values saved under the old string can no longer be read.
 */
package com.selberex.ir.utils

object PREF_KEY {

    val PREF_NAME = "USER_INFO"

    val SERVER_TYPE = "server_type"

    val USER_ID = "user_id"

    val FIRST_NAME = "first_name"

    val LAST_NAME = "last_name"

    val AUTH_TOKEN = "auth_token"
    val ACCOUNT_TOKEN = "account_token"

    val PROFILE_PIC_URL = "profile_pic_url"
    val TOTAL_REWARD_BALANCE = "total_reward_balance"
    val TOTAL_EARNED_REWARDS = "total_earned_rewards"
    val REMEMBER_ME = "remember_me"
    val EMAIL = "email"
    val PASSWORD = "password"
    val LANGUAGE = "language"
    val PERIOD_DATE = "period_date"
    val PERIOD_REWARD = "period_reward"
    val REWARD_URL = "reward_url"

    val LATITUDE = "latitude"

    val LONGITUDE = "longitude"

    val ACCURACY = "accuracy"

    val ACCURACY_MODE = "accuracy_mode"

    /**
     * Camel case, unlike the snake-case keys above; it must be used exactly as written.
     */
    val MINIMUM_ORDER_QUANTITY = "minimumOrderQuantity"
}
