// Stand-in for the ads SDK's AdRequest: a plain request, since no ad server is reached here.
package com.google.ads;

public class AdRequest {
}
