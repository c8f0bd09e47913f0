// Stand-in for Play services' authentication state of an API client, under an invented package.
package auth;

public enum AuthState { AUTHENTICATING, AUTHENTICATED, AUTHENTICATION_FAILED }
