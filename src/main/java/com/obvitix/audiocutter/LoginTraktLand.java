package com.obvitix.audiocutter;

/**
 * Stand-in for Trakt's sign-in screen on a landscape device, which is not rebuilt here: it signs
 * in as LoginTraktActivity does.
 */
public class LoginTraktLand extends LoginTraktActivity {
}
