/*
 * Lookup entry whose getId returns its own CountryID field.
 */
package ae.evdevio.usc.entity;

public class DNRDCountry extends LookupEntity
{
    private long CountryID;

    @Override
    public long getId()
    {
        return CountryID;
    }
}
