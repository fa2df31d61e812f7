package serenity.c3.header;

/**
 * An item of a C3HeaderList.
 */
public class C3HeaderItem {
}
