// Plain stand-in for the Audience Network ads SDK: no network, blank test ads.
package com.facebook.ads;

public interface Ad {
}
