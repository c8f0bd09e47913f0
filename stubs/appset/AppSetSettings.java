// Stand-in for play-services-appset's client settings.
package appset;

public final class AppSetSettings {
}
