package app.repository

/**
 * Converts between the stored [DTO] and the [Domain] item.
 */
interface Mapper<DTO, Domain> {
    fun toDTO(item: Domain): DTO
    fun fromDTO(dto: DTO): Domain
}
