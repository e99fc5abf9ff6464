/*
 * The same login flow for Instagram: its login page and session cookie marker.
 */
package com.mibeto.mp4videodownloader.activities

class LoginInstaActivity : LoginFacebookActivity() {
    override val loginUrl = "https://www.instagram.com/accounts/login/"
    override val sessionCookie = "sessionid="
}
