// Stand-in for Play services' Api: a token naming a service to the client builder.
package com.google.android.gms.common.api;

public final class Api {
}
