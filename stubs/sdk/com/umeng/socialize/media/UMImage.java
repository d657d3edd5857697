// Stand-in for the Umeng social SDK's share image (not served by any registry); the app never builds one.
package com.umeng.socialize.media;

public class UMImage {
}
