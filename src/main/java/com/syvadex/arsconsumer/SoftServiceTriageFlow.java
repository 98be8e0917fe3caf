package com.syvadex.arsconsumer;

/**
 * The soft-service triage the lockout, flat tire and car-won't-start screens send a person to when
 * no simple service fits: the "ditch / recharge / talk to a person" choices of
 * {@link MoreOptionsActivity}.
 */
public class SoftServiceTriageFlow extends MoreOptionsActivity {
}
