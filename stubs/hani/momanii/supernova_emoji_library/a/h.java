package hani.momanii.supernova_emoji_library.a;

/**
 * Stand-in for the emoji library's keyboard state listener: told whether the soft keyboard is
 * shown each time that changes.
 */
public interface h {
    void a(Boolean shown);
}
